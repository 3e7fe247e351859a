#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the classes of the AARs that the
# dependency plugin copied to target/aar on the class path (target/classes, and
# target/test-classes for the test ones), runs Debian's aapt over the app's and the
# libraries' resources to make R for each package and the resources file, and writes
# the test_config.properties that Robolectric reads without Gradle.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
target="$top/target"
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

# Classes that stand-ins in stubs/ replace are left out of the libraries.
skip=()
while IFS= read -r stub; do
  skip+=("${stub%.java}.class" "${stub%.java}\$*.class")
done < <(cd "$top/stubs" && find . -name '*.java' | sed 's|^\./||')

unpack() { # $1: folder of AARs, $2: where their classes go
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    dir="${aar%.aar}"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # unzip exits 11 when none of the skipped names is in the jar
      if [ -f "$jar" ]; then unzip -qq -o "$jar" -d "$2" -x "${skip[@]}" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  done
}
unpack "$target/aar/main" "$target/classes"
unpack "$target/aar/test" "$target/test-classes"

res=() packages=()
for dir in "$target"/aar/main/*/; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  2>&1 | { grep -v 'nothing matches overlay' || true; }

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=$top/src/main/assets
android_custom_package=com.mibetor.tlwriting
PROPS
