#!/usr/bin/env bash
# Unpacks the support library's AARs (copied by Maven into target/aar): their classes onto the
# class path, their resources into one aapt run that writes R and the resources apk.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
res=()
packages=()
for aar in $(find "$target/aar" -name '*.aar' | sort); do
    rel="${aar#"$target/aar/"}"
    dir="$target/aar-unpacked/${rel%.aar}"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    case "$aar" in
        */androidx/test/*) classes="$target/test-aar-classes" ;;
        *) classes="$target/classes"
           [ -d "$dir/res" ] && res+=(-S "$dir/res")
           packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)") ;;
    esac
    mkdir -p "$classes"
    if [ -f "$dir/classes.jar" ]; then
        unzip -qo "$dir/classes.jar" -d "$classes"
    fi
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_"
