#!/bin/bash
# Run by the build (generate-sources): unpacks the classes of each AAR that
# Maven copied to target/aar (the test-only androidx.test ones into
# target/test-classes), then makes R and the resource apk with Debian's aapt
# from the app's res and every AAR's res.
set -e
cd target
res=()
packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    case $aar in aar/androidx.test*) out=test-classes ;; *) out=classes ;; esac
    mkdir -p $out
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $out
    done
    if [ -d "$dir/res" ] && [ $out = classes ]; then
        res+=(-S "$dir/res")
        packages+=($(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2))
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -S ../src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F app.ap_
