# Makes R and the apk that Robolectric reads, by Debian's aapt; the AARs' classes go to target/classes.
set -e
t=target
rm -rf $t/aar-res && mkdir -p $t/aar-res $t/generated-sources/r $t/classes/com/android/tools
res=() pkgs=()
for aar in $t/aar/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d $t/classes
  if [ -d "$d/res" ]; then # aapt 1 reads no <id name=.../> shorthand
    find "$d/res" -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*") */>#<item type="id" name=\1/>#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/app.apk
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=renridor.net\n' \
  "$PWD/$t/app.apk" "$PWD/src/main/AndroidManifest.xml" > $t/classes/com/android/tools/test_config.properties
