# Unpacks the aars that Maven copied: their classes go to target/classes; aapt makes R.java
# (target/gen) and the resource apk (target/res.apk) from src/main/res and their res folders.
set -e
cd target
res=(-S ../src/main/res)
pkgs=
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf $d
  unzip -q $a -d $d
  unzip -qo $d/classes.jar -d classes
  if [ -d $d/res ]; then
    res+=(-S $d/res)
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  fi
done
mkdir -p gen
aapt package -f -m --auto-add-overlay --extra-packages ${pkgs#:} -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -J gen -F res.apk
