#!/usr/bin/env bash
# Unpacks every AAR that Maven resolved (target/aars.txt), puts its classes into target/classes,
# runs Debian's aapt over the app's and the libraries' resources (R.java for every package and the
# resources apk) and writes the test config through which Robolectric loads them.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aars $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_args=(); packages=()
IFS=: read -ra aars < $T/aars.txt || true
for aar in "${aars[@]}"; do
  name=$(basename "$aar" .aar)
  # these two are built on the old support library: rewrite them to AndroidX first
  jetify=
  case "$aar" in
    */com/afollestad/material-dialogs/*|*/me/zhanghai/android/materialprogressbar/*) jetify=1; name=$name-jetified ;;
  esac
  dir=$T/aars/$name
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    if [ -n "$jetify" ]; then
      java -cp "${JETIFIER_CP:?jetifier-processor class path, set by the pom}" build/Jetify.java "$aar" "$dir.aar"
      aar=$dir.aar
    fi
    unzip -qo "$aar" -d "$dir"
    # aapt v1 refuses the short <id name="x"/> form in values
    if [ -d "$dir/res" ]; then
      grep -rl '<id name=' "$dir/res" --include='*.xml' | xargs -r sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="\([^"]*\)"\s*>\s*</id>#<item type="id" name="\1"/>#g' || true
    fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $T/classes >/dev/null
    done
    touch "$dir/.done"
  fi
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$extra"
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.bt42.drawingcourse
PROPS
