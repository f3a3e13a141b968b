#!/usr/bin/env bash
# Developer check without Maven, so that several people can compile in one tree at once:
#   bash build/check.sh OUT              aapt + javac of src/main/java and stubs into OUT (errors only)
#   bash build/check.sh OUT TestClass..  then compiles src/test/java and runs those tests (FQCNs)
# Needs one `mvn generate-sources` before (target/classes holds the AAR classes, target/cp.txt the class path:
#   mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt).
set -uo pipefail
cd "$(dirname "$0")/.."
out=${1:?out dir}; shift
mkdir -p "$out/r" "$out/res" "$out/classes" "$out/test-classes" "$out/cfg/com/android/tools"
cp=$(cat target/cp.txt)
res_args=(); pkgs=()
for dir in target/aar-x/*; do
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J "$out/r" -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -F "$out/res/resources.ap_" || { echo "AAPT FAILED"; exit 1; }
find src/main/java stubs "$out/r" -name '*.java' 2>/dev/null > "$out/sources.txt"
javac -nowarn -Xmaxerrs 100000 -encoding UTF-8 -d "$out/classes" -cp "target/classes:$cp" @"$out/sources.txt" > "$out/javac.log" 2>&1
n=$(grep -c "error:" "$out/javac.log")
echo "javac main: $n errors (full log: $out/javac.log)"
[ "$n" = 0 ] || exit 1
[ $# -gt 0 ] || exit 0
find src/test/java -name '*.java' > "$out/test-sources.txt"
javac -nowarn -encoding UTF-8 -d "$out/test-classes" -cp "$out/classes:target/classes:$cp" @"$out/test-sources.txt" || exit 1
printf 'android_merged_manifest=src/main/AndroidManifest.xml\nandroid_resource_apk=%s/res/resources.ap_\nandroid_custom_package=com.cyvefen.photovideomaker\nandroid_merged_assets=src/main/assets\n' "$out" > "$out/cfg/com/android/tools/test_config.properties"
cp src/test/resources/robolectric.properties "$out/cfg/" 2>/dev/null
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED -cp "$out/cfg:$out/test-classes:$out/classes:target/classes:$cp" org.junit.runner.JUnitCore "$@"
