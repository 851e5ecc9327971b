#!/bin/bash
# Called by exec-maven-plugin in generate-sources, after dependency:copy-dependencies put every AAR
# into target/aars. Unpacks each AAR, copies its classes into target/classes, runs aapt (v1) over
# app + AAR resources, compiles the R classes into target/classes and writes Robolectric's
# com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=target; FW=/usr/share/android-framework-res/framework-res.apk
STAMP=$T/resources.ap_
if [ -f $STAMP ] && [ -z "$(find pom.xml prepare.sh src/main/AndroidManifest.xml src/main/res src/main/assets -newer $STAMP 2>/dev/null)" ]; then
  echo "android resources up to date"; exit 0
fi
rm -rf $T/aar $T/r-src; mkdir -p $T/aar $T/r-src $T/classes $T/test-classes/com/android/tools
res=(); assets=(-A src/main/assets); pkgs=(com.player.circle org.litepal)         # extra R packages used by the app's own code
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar); unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -q -o "$j" -d $T/classes; done
  [ -n "$(ls -A "$d/assets" 2>/dev/null)" ] && assets+=(-A "$d/assets")
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] || continue  # no resources: no R needed
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  res+=(-S "$d/res")
  # rewrite aapt2-era syntax that aapt v1 rejects
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I $FW -J $T/r-src --extra-packages "$extra" -F $T/resources.ap_
javac -nowarn -d $T/classes $(find $T/r-src -name R.java)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.dkaod.diyq.texiang
P
