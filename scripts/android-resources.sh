#!/usr/bin/env bash
# Unpacks each aar that Maven copied to target/aar: its classes go to target/classes, its res
# folder and manifest package go to aapt, which writes R and the resource table (resources.ap_).
set -euo pipefail
target=$1
root=$(dirname "$target")
cd "$target"
mkdir -p classes generated-sources/r aar-unpacked
res=() packages=()
for aar in aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=aar-unpacked/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d classes -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" \
    --extra-packages "$extra" \
    -J generated-sources/r -F resources.ap_
