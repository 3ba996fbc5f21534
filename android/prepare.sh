#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied into target/aar,
# links the app's and the libraries' resources with Debian's aapt (making the resource package and
# the libraries' R classes; the app's R is the committed R.java), and tells Robolectric where they are.
set -euo pipefail
target=$1
base=$(cd "$target/.." && pwd)
unpacked=$target/aar-unpacked
rm -rf "$unpacked" "$target/generated-sources/aapt"
mkdir -p "$unpacked" "$target/classes" "$target/aar-test" "$target/generated-sources/aapt" \
  "$target/test-classes/com/android/tools"

res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$unpacked/$name
  unzip -q -o "$aar" -d "$dir"
  case "$name" in
    monitor-*|espresso-idling-resource-*)
      # Test-only AARs: their classes go on surefire's class path.
      cp "$dir/classes.jar" "$target/aar-test/${name%-*}.jar"
      continue ;;
  esac
  # The libraries' classes join the app's output folder, which every class path holds.
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
  if [ -d "$dir/res" ]; then
    # aapt 1 reads no short <id name="x"/> form.
    find "$dir/res" -name '*.xml' -path '*values*' -exec \
      sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --non-constant-id --no-crunch \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/aapt" \
  --output-text-symbols "$target" \
  -F "$target/resources.ap_"
# The committed R.java is the app's R.
rm -f "$target/generated-sources/aapt/com/aldetix/mitsfaculty/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.aldetix.mitsfaculty
PROPS
