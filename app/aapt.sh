#!/bin/bash
# aapt.sh MAIN AARS TARGET: one aapt call makes R.java for the app, the framework and every library
# (unpacked in AARS), and TARGET/resources.ap_; then writes the test_config.properties through which
# Robolectric loads the manifest and that resource package.
set -e
main=$1; aars=$2; target=$3
args=(); pkgs=com.privora.android
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
mkdir -p "$target/generated-sources/r" "$target/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$main/res" "${args[@]}" \
  --extra-packages "$pkgs" -J "$target/generated-sources/r" -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$(realpath "$main/AndroidManifest.xml")
android_resource_apk=$(realpath "$target/resources.ap_")
android_custom_package=com.syvotix.heparinheuristics
END
