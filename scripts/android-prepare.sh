#!/usr/bin/env bash
# Build step run by Maven (initialize phase): puts the AARs' classes on the class paths, makes R
# and the resource package with Debian's aapt, writes Robolectric's test_config.properties and
# builds the stand-in native library.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/aar" "$t/gen" "$t/native" "$t/assets"

# 1. AAR classes (main ones into classes, test-only ones into test-classes), and their res folders
res_args=()
packages="com.yb.answer:com.yb.common"
unpack() { # aar, class folder
  local aar=$1 out=$2 dir
  dir="$t/aar/$(basename "$aar" .aar)"
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [[ -f $jar ]]; then unzip -q -o "$jar" -d "$out"; fi
  done
  rm -f "$out/META-INF/MANIFEST.MF"
}
for aar in "$t"/aars/main/*.aar; do
  unpack "$aar" "$t/classes"
  dir="$t/aar/$(basename "$aar" .aar)"
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then
    # aapt v1 against API 29 needs three rewrites of the AAR values
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item name="\1" type="id"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"/>#<attr name="\1"/>#g' \
      -e 's#<attr name="android:lStar"/>##g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [[ -f $dir/classes.jar ]] && unzip -p "$dir/classes.jar" | grep -ac "${pkg//./\/}/R\\$" > /dev/null; then
    packages="$packages:$pkg"
  fi
done
for aar in "$t"/aars/test/*.aar; do
  [[ -f $t/aars/main/$(basename "$aar") ]] || unpack "$aar" "$t/test-classes"
done

# 2. R classes and the resource package
[[ -d $base/src/main/assets ]] && cp -r "$base/src/main/assets/." "$t/assets/"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" -A "$t/assets" -I "$fw" \
  -J "$t/gen" --extra-packages "$packages" -F "$t/resources.ap_"
# androidx.core reads ColorStateListItem_android_lStar, which aapt v1 drops
find "$t/gen" -name R.java -exec sed -i -E \
  's#^(\s*)public static final int ColorStateListItem_lStar=([0-9]+);#&\n\1public static final int ColorStateListItem_android_lStar=\2;#' {} +
find "$t/gen" -name R.java > "$t/gen/files.txt"
javac --release 17 -nowarn -d "$t/classes" @"$t/gen/files.txt"

# 3. Robolectric reads the merged manifest, resources and assets from here
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.prinotro.cgblt
EOF

# 4. The stand-in native library that System.loadLibrary("msaoaidsec") loads
if [[ -f $base/stubs/native/msaoaidsec.c ]]; then
  gcc -shared -fPIC -o "$t/native/libmsaoaidsec.so" "$base/stubs/native/msaoaidsec.c"
fi
