#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml): unpacks the AARs that Maven copied into target/aar,
# puts their classes on the class path (androidx.test's for the tests only), and has Debian's aapt
# make R, for the app and each library package, and the resources apk that Robolectric loads.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes test-classes generated-sources/r
res=() packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
    case $dir in aar/androidx.test.*) classes=test-classes ;; *) classes=classes ;; esac
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "../$dir/classes.jar" && rm -rf META-INF)
    if [ -d "$dir/res" ] && [ "$classes" = classes ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
