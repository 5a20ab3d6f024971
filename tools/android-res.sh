#!/usr/bin/env bash
# Called by maven-antrun-plugin in generate-sources, after maven-dependency-plugin copied the
# AAR files to target/aar/{main,test}/. Explodes them, then runs Debian's aapt (v1) once to produce:
#   target/generated-sources/r/**/R.java  (app R + one R per library package, --extra-packages)
#   target/resources.ap_                  (binary resources + manifest, loaded by Robolectric)
#   target/test-classes/com/android/tools/test_config.properties (Robolectric's keys)
set -euo pipefail
BASE=$(cd "$1" && pwd)
T=${2:-$BASE/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }
rm -rf "$T/generated-sources/r" "$T/aar-res" "$T/aar/x"; mkdir -p "$T/generated-sources/r" "$T/aar-res" "$T/classes" "$T/test-classes"
uz() { unzip -qqo "$@" 2>/dev/null || [ $? -eq 11 ]; }   # 11 = a pattern matched nothing: fine
# 1) explode each AAR copied by maven-dependency-plugin; put its classes.jar (+ libs/*.jar)
#    into target/classes (main AARs) or target/test-classes (test-only AARs)
for scope in main test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in "$T"/aar/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=$T/aar/x/$scope/$(basename "$f" .aar); mkdir -p "$d"
    uz "$f" classes.jar 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml 'assets/*' -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then uz "$j" -x 'META-INF/MANIFEST.MF' -d "$out"; fi
    done
  done
done
res=(-S "$BASE/src/main/res"); pkgs=()
# 2) aapt over app res + every main AAR res/
for d in "$T"/aar/x/main/*/; do
  n=$(basename "$d")
  m="$d/AndroidManifest.xml"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$m" 2>/dev/null | head -1)
  if [ -d "$d/res" ]; then
    cp -r "$d/res" "$T/aar-res/$n"
    # aapt v1 + API 29 framework-res: drop android:lStar (API 31, unknown to it),
    # and spell <id name=x/> (an aapt2-only shorthand) as <item type="id" name=x/>
    for f in $(grep -rlE 'android:lStar|<id name=' "$T/aar-res/$n" || true); do
      sed -i -E '/<attr name="android:lStar"\s*\/>/d; s/ android:lStar="[^"]*"//g; s/<id name="([^"]*)"\s*\/>/<item name="\1" type="id"\/>/g' "$f"; done
    res+=(-S "$T/aar-res/$n")
  fi
  # a library whose classes reference its own R needs <pkg>.R: it has a non-empty R.txt
  if [ -n "$pkg" ] && [ -s "$d/R.txt" ]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
# the app's assets go into the apk too: Robolectric reads them from there
assets=$BASE/src/main/assets; [ -d "$assets" ] || { assets=$T/empty-assets; mkdir -p "$assets"; }
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${res[@]}" -A "$assets" \
  -J "$T/generated-sources/r" ${extra:+--extra-packages "$extra"} \
  -F "$T/resources.ap_"
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$assets
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
PROPS
echo "aapt: ${#res[@]} -S args, ${#pkgs[@]} library R packages"
