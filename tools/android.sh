#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources) from the project's root.
# Unpacks the AARs that maven-dependency-plugin listed onto the class path, then has Debian's
# aapt make the R classes and the resource package that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
# R packages the code imports besides the manifest's own
packages="com.selvoro.globoidsdk:com.selvoro.globovendassdk:com.selvoro.video.player:tv.com.selvoro.sessioncontroller:br.tv.horizonte.philos.vod.android:com.npaw.ima"
res_args=()

unpack() { # unpack <aar list file> <classes folder>
  local aar name dir pkg
  [ -s "$1" ] || return 0
  for aar in $(tr ':' ' ' < "$1"); do
    name=$(echo "$aar" | awk -F/ '{print $(NF-3) "-" $(NF-2) "-" $(NF-1)}') # group, artifact, version: artifacts share names
    dir=$target/aars/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$2"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"; done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
      [ -n "$pkg" ] && packages="$packages:$pkg"
    fi
  done
}

mkdir -p $target/classes $target/test-classes/com/android/tools $target/generated-sources/r
# test AARs first: whatever main has wins in target/classes
tr ':' '\n' < $target/aar-main.txt | sort > $target/aar-main.sorted
tr ':' '\n' < $target/aar-test.txt | sort | comm -23 - $target/aar-main.sorted | paste -sd: > $target/aar-testonly.txt
unpack $target/aar-testonly.txt $target/test-classes
unpack $target/aar-main.txt $target/classes

assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -J $target/generated-sources/r -F $target/resources.ap_ >/dev/null

bash stubs/keystore.sh

cat > $target/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=br.com.alsavel.android.philos
EOF
