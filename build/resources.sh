#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AARs, puts their classes on the class
# path, runs Debian's aapt for R (app and library packages) and the resource package, and writes
# the config Robolectric reads.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"
res_args=() packages=()
unpack() { # $1: folder of AARs, $2: where their classes go
  [ -d "$1" ] || return 0
  while IFS= read -r aar; do
    dir=${aar%.aar}
    [ -d "$dir" ] || { mkdir -p "$dir" && (cd "$dir" && jar xf "$aar"); }
    (cd "$2" && jar xf "$dir/classes.jar")
    [ "$2" = "$target/classes" ] || continue
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  done < <(find "$1" -name '*.aar' | sort)
}
unpack "$target/aar" "$target/classes"
unpack "$target/aar-test" "$target/test-classes"
rm -rf "$target/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/res.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/res.ap_
android_custom_package=com.meldetro.vibe.vibedating1
PROPS
