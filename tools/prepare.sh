#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs onto the class path, makes R with
# Debian's aapt (pinning the ids that the code's constant classes hold), compiles the native
# stand-ins and writes Robolectric's test configuration.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/r" "$t/generated-res/values" "$t/native"

# 1. AARs: classes.jar (and libs/*.jar) into the output folder; androidx.test:monitor for the tests only.
res_dirs=() packages=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$t/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    out="$t/classes"
    [ "$name" = monitor ] && out="$t/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out" -x "META-INF/*" 2>/dev/null || true
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x "META-INF/*" 2>/dev/null || true; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_dirs+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

# 2. public.xml: the literal ids of the constant classes, for each name that src/main/res defines.
python3 "$base/tools/public_ids.py" "$base/src/main/java/unnamed" "$base/src/main/res" > "$t/generated-res/values/public.xml"

# 3. R for the app package and every library package, and the resource APK.
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$t/generated-res" -S "$base/src/main/res" "${res_dirs[@]}" \
    $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"

# 4. Native stand-ins (stubs/native), one shared library each.
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in "$base"/stubs/native/*.c; do
    gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$t/native/lib$(basename "$c" .c).so" "$c"
done

# 5. Robolectric finds the app through this file.
mkdir -p "$t/classes/com/android/tools"
cat > "$t/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.torrilix.mobile.security.elecom.shop
PROPS
