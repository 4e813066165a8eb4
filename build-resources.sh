#!/usr/bin/env bash
# Run by Maven (pom.xml) after it copies the AARs into target/aar: unpacks them, gathers their
# classes into target/aar-classes, and has Debian's aapt make R for the app and for each library package
# with resources, and the resource APK that Robolectric loads (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar/*/ aar-classes generated-sources/r
mkdir -p aar-classes generated-sources/r
res=()
packages=()
for aar in aar/*.aar; do
    lib=${aar%.aar}
    mkdir "$lib"
    (cd "$lib" && jar xf "../$(basename "$aar")")
    if [ -f "$lib/classes.jar" ]; then
        (cd aar-classes && jar xf "../$lib/classes.jar")
    fi
    if [ -d "$lib/res" ]; then
        # aapt 1 knows only the <item type="id"/> form of an id
        find "$lib/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$lib/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J generated-sources/r -F resources.ap_
