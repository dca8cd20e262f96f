#!/bin/bash
# Unpacks the aars that Maven copied and makes the app's R and resource table with Debian's aapt.
# Args: aar folder (main/ and test/ inside), R source folder, .ap_ file, main classes, test classes.
set -euo pipefail
aars=$1; gen=$2; apk=$3; classes=$4; testclasses=$5
root=$(cd "$(dirname "$0")/.." && pwd)
res_args=(); packages=()
for scope in main test; do
    out=$classes; [ $scope = test ] && out=$testclasses
    mkdir -p "$out"
    for aar in "$aars/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"; unzip -qo "$aar" -d "$dir"
        # Each aar's classes go where the compiler and the tests find them.
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
        done
        if [ $scope = main ]; then
            [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
done
mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" \
    "${res_args[@]}" -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" --extra-packages "$extra" -F "$apk"
