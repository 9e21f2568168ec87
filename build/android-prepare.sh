#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has copied
# every AAR file into target/aar/<scope>/ (scope: compile, runtime or test).
# 0. copies src/main/java into target/app-sources, less the files the pom's build.excluded lists;
# 1. unzips each AAR and merges the AARs' classes into target/aar-classes/{main,test} (put on the class paths by the pom);
# 2. links all resources with aapt (v1): R.java for the app and for every library package that has
#    resources, and the resource APK Robolectric loads;
# 3. writes Robolectric's com/android/tools/test_config.properties.
# With ANDROID_PREPARE_STEP=apk (process-classes, once the rules databases are built) it only links the resource
# APK again, with src/main/assets, reusing the unpacked AARs.
set -euo pipefail
base=$1        # ${project.basedir}
target=$2      # ${project.build.directory}
app_package=$3 # package of the app's R class
excluded=${4:-} # pom's build.excluded: paths below the app package folder, blank-separated
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aar=$target/aar

if [ "${ANDROID_PREPARE_STEP:-}" = apk ]; then
  apk_args=()
  for f in "$aar"/compile/*.aar "$aar"/runtime/*.aar; do
    [ -f "$f" ] && [ -d "${f%.aar}/res" ] && [ -n "$(ls -A "${f%.aar}/res")" ] && apk_args+=(-S "${f%.aar}/res")
  done
  aapt package -f --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${apk_args[@]}" \
    -I "$framework" -A "$base/src/main/assets" -F "$target/android/resources.ap_"
  exit 0
fi

sources=$target/app-sources
rm -rf "$sources"; mkdir -p "$sources"
cp -r "$base/src/main/java/." "$sources/"
app_dir=$sources/${app_package//.//}
for f in $excluded; do
  [ -e "$app_dir/$f" ] || { echo "build.excluded names a missing file: $f" >&2; exit 1; }
  rm -rf "${app_dir:?}/$f"
done

# unzip each AAR file into a folder of the same name, without the .aar
unpack() { # scope -> prints the unpacked folders
  local f d
  [ -d "$aar/$1" ] || return 0
  for f in "$aar/$1"/*.aar; do
    d=${f%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || [ $? -eq 11 ]
    # aapt v1 does not know the <id name="x"/> tag that newer AARs use: write it as <item type="id" .../>
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec \
      sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    echo "$d"
  done
}
mapfile -t main_dirs < <(unpack compile; unpack runtime)
mapfile -t test_dirs < <(unpack test)

merge_classes() { # out dir, aar dirs...
  local out=$1; shift
  rm -rf "$out"; mkdir -p "$out"
  local d j
  for d in "$@"; do
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$out" -x 'META-INF/*' 2>/dev/null
    done
  done
  return 0
}
merge_classes "$target/aar-classes/main" "${main_dirs[@]}"
merge_classes "$target/aar-classes/test" ${test_dirs[@]+"${test_dirs[@]}"}

res_args=() packages=()
for d in "${main_dirs[@]}"; do
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$app_package" | sort -u | paste -sd: -)

gen=$target/generated-sources/r
rm -rf "$gen"; mkdir -p "$gen" "$target/android"
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" --extra-packages "$extra"

config=$target/generated-test-resources/robolectric/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/android/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=$app_package
PROPS
echo "android-prepare: ${#main_dirs[@]} main AARs, ${#test_dirs[@]} test AARs, R for $app_package:$extra"
