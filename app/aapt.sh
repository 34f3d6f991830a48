#!/usr/bin/env bash
# Makes R.java for the app and for every library package (final ids), the resources apk, and the
# test_config.properties that Robolectric's binary resource mode reads, with Debian's aapt 10.
# Arguments: the project root, android-libs' unpacked AARs, this module's target folder.
set -euo pipefail
root=$1 aars=$2 target=$3
res_args=(-S "$root/src/main/res")
packages=()
while read -r n; do
  [ -d "$aars/$n/res" ] && res_args+=(-S "$aars/$n/res")
  if [ -s "$aars/$n/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$aars/$n/AndroidManifest.xml" | head -n 1)")
  fi
done < "$aars/order.txt"
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r" "$target/robolectric/com/android/tools"
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/robolectric/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$root/src/main/assets
android_custom_package=com.lorvitec.clevergig
PROPS
