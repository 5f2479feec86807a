#!/usr/bin/env bash
# Run by aar/pom.xml. Unzips the classes of each AAR in target/aar/main (test) into target/classes
# (target/test-classes), then makes R (target/r) and the resource apk with Debian's aapt from the
# app's manifest, res and assets and the main AARs' res, and tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
app=../src/main
res=() pkgs=()
mkdir -p target/aar/x target/r target/test-classes/com/android/tools
for kind in main test; do
  out=target/classes
  [ $kind = test ] && out=target/test-classes
  for aar in target/aar/$kind/*.aar; do
    d=target/aar/x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ $kind = main ] && [ -s "$d/R.txt" ]; then
      if [ -d "$d/res" ]; then
        # aapt v1 reads no <id name="x"/> and has no android:lStar.
        find "$d/res" -name '*.xml' -path '*/values*' -exec sed -i \
          -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' -e '/<attr name="android:lStar"\/>/d' {} +
        res+=(-S "$d/res")
      fi
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M $app/AndroidManifest.xml -S $app/res "${res[@]}" \
  -A $app/assets -I /usr/share/android-framework-res/framework-res.apk -J target/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/test-classes/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/$app/AndroidManifest.xml
android_resource_apk=$PWD/target/test-classes/resources.ap_
android_custom_package=com.selrorex.chuchu
PROPS
