#!/usr/bin/env bash
# Android steps Maven has no plugin for: puts each AAR's classes on the class paths, makes the R classes and
# the resource APK with Debian's aapt, tells Robolectric where they are, builds the native stand-in and
# the TLS key of the servers' stand-in.
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar-x
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/native"

res_dirs=() packages=()
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target"/aar/$scope/*.aar; do
    name=$(basename "$aar" .aar)
    [ $scope = test ] && [ -e "$target/aar/main/$name.aar" ] && continue
    dir=$work/$name
    if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
      rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out"
      done
      if [ -d "$dir/res" ]; then
        # aapt v1 on API 29: no API 31+ folders, <id> as <item type="id">, no android:lStar.
        find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
        find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
          -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/android:lStar/d' {} +
      fi
      touch "$dir/.done"
    fi
    if [ -d "$dir/res" ]; then res_dirs+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
  done
done

extra=$(IFS=:; echo "${packages[*]}")
assets=(); [ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
rm -rf "$target/generated-sources/r" && mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$top/src/main/AndroidManifest.xml" \
  -S "$top/src/main/res" "${res_dirs[@]}" "${assets[@]}" -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=app.torneno.android
PROPS

if [ -f "$top/stubs/torneno/build.sh" ]; then
  bash "$top/stubs/torneno/build.sh" "$target/native"
fi

# The TLS key of the servers' stand-in (stubs/server) and the trust store that the tests and the start command use.
if [ ! -f "$target/stub-trust.p12" ]; then
  rm -f "$target/stub-server.p12"
  keytool -genkeypair -alias stub -keyalg EC -groupname secp256r1 -dname CN=localhost -ext SAN=dns:localhost \
    -validity 3650 -keystore "$target/stub-server.p12" -storetype PKCS12 -storepass changeit -noprompt 2>/dev/null
  keytool -exportcert -alias stub -keystore "$target/stub-server.p12" -storepass changeit -file "$target/stub.cer"
  keytool -importcert -alias stub -file "$target/stub.cer" -keystore "$target/stub-trust.p12" -storetype PKCS12 \
    -storepass changeit -noprompt >/dev/null
fi
