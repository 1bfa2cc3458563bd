#!/usr/bin/env bash
# Maven runs this at generate-sources (exec-maven-plugin), after dependency:copy-dependencies put every
# resolved AAR (transitive ones too) into target/aar/. Usage: aapt.sh <basedir> <builddir> <app-package>
#  1. unpacks each AAR to target/aar-unpacked/, and its classes.jar + libs/*.jar into target/classes
#     (on the compile and the test class path)
#  2. Debian's aapt (Android 10) compiles the app's res/ + every AAR's res/ into target/resources/resources.ap_
#     and writes R.java for the app package and, via --extra-packages, for every AAR's manifest package
#  3. writes com/android/tools/test_config.properties (read by Robolectric) into target/test-classes
set -euo pipefail
BASE=$(cd "$1" && pwd); mkdir -p "$2"; OUT=$(cd "$2" && pwd); APP_PKG=$3
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
if ! command -v "$AAPT" >/dev/null || ! command -v unzip >/dev/null || [ ! -f "$FW" ]; then
  echo "aapt.sh: run first: apt-get install -y aapt android-framework-res unzip" >&2; exit 1
fi
UNP=$OUT/aar-unpacked GEN=$OUT/generated-sources/r CLS=$OUT/classes RES=$OUT/resources
rm -rf "$UNP" "$GEN" "$RES"; mkdir -p "$UNP" "$GEN" "$CLS" "$RES"

res_args=() pkgs=()
shopt -s nullglob
for aar in "$OUT"/aar/*.aar; do
  d=$UNP/$(basename "$aar" .aar)
  unzip -qq -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qq -o "$j" -d "$CLS" -x 'META-INF/*' 'module-info.class' 2>/dev/null || true; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt 1 knows no <id name="x"/> (lifecycle, savedstate use it): rewrite as <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
  fi
  # an R class for the AAR's package, unless its R.txt is empty (then its code uses no R)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && { [ ! -f "$d/R.txt" ] || [ -s "$d/R.txt" ]; }; then pkgs+=("$p"); fi
done
pkgs+=(com.selmevia.player)   # the player module's R, imported by its own files
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

# Framework attrs newer than Android 10 that AARs name (android:lStar, API 31, androidx.core >= 1.7):
# a tiny "android" package holding them at their real ids, given to aapt as a second -I
# (skipped where framework-res already has lStar, e.g. Debian 13's Android 14 one).
fw=(-I "$FW")
if [ "$("$AAPT" dump resources "$FW" | grep -c ' android:attr/lStar:' || true)" = 0 ]; then
  "$AAPT" package -f -x -M "$BASE/scripts/android-ext/AndroidManifest.xml" -S "$BASE/scripts/android-ext/res" \
    -F "$RES/android-ext.apk"
  fw+=(-I "$RES/android-ext.apk")
fi

app_res=(); [ -d "$BASE/src/main/res" ] && app_res=(-S "$BASE/src/main/res")
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
# The app's res/ comes first: with aapt 1 the first -S wins, the later ones are overlays.
"$AAPT" package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" \
  "${fw[@]}" "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  --custom-package "$APP_PKG" --extra-packages "$extra" -J "$GEN" -F "$RES/resources.ap_" \
  2> >(grep -v 'is beyond type entryCount' >&2)   # harmless noise from the second "android" package

# Robolectric 4.18.1's DefaultManifestFactory reads exactly these three keys.
mkdir -p "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$RES/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "aapt.sh: $(ls "$OUT"/aar/*.aar | wc -l) AARs, $(( ${#res_args[@]} / 2 )) with res/; R.java for $APP_PKG and $(tr ':' '\n' <<<"$extra" | grep -c .) library packages"
