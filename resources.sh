#!/usr/bin/env bash
# Makes R.java for the app and every library, and the resources apk that Robolectric loads, with
# Debian's aapt v1 (run by the pom in generate-sources, after the AARs are unzipped into target/aar).
set -eu
t=target
res=() packages=()
for aar in "$t"/aar/main/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  [ -s "$aar/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
done
# aapt v1 reads neither aapt2's <id name="x"/> nor android:lStar (API 31, newer than its framework-res).
sed -i -e 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' \
  -e 's|<attr name="android:lStar" */>|<attr name="android_lStar" format="float"/>|g' "$t"/aar/main/*/res/values*/*.xml
mkdir -p "$t/generated-sources/r" "$t/android" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/android/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.photoswooper\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/android/resources.ap_" > "$t/test-classes/com/android/tools/test_config.properties"
