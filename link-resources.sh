#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root, after the AARs are copied to
# target/aar/{main,test}. Unpacks each AAR and its classes, lets Debian's aapt (v1) read the
# AARs' resources, links them with the app's own into target/resources.ap_ and an R class for
# every package, and tells Robolectric where these are.
set -euo pipefail
android_jar=$1
root=$(pwd)
res=()
packages=()
for scope in main test; do
    classes=$root/target/classes
    [ "$scope" = test ] && classes=$root/target/test-classes
    mkdir -p "$classes"
    for aar in target/aar/"$scope"/*/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"
        python3 -m zipfile -e "$aar" "$dir"
        [ -f "$dir/classes.jar" ] && python3 -m zipfile -e "$dir/classes.jar" "$classes"
        if [ -d "$dir/res" ] && [ "$scope" = main ]; then
            # aapt v1 knows neither aapt2's <id> tag, nor a format on a framework attribute,
            # nor a layout's @id/ reference to an id declared further down.
            find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's/<id name=/<item type="id" name=/g' \
                -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
                -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
            res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

mkdir -p target/generated-sources/r
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml -I "$android_jar" -S src/main/res "${res[@]}" \
    -J target/generated-sources/r -F target/resources.ap_

mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/target/resources.ap_
android_custom_package=telridor.photoassistentangeblitzt
END
