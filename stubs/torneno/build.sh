#!/bin/sh
# Builds the stand-in native core (torneno.c) into $1/libuniffi_torneno.so, with the public key of
# config-test-key.pub as the key that verify_signed_config accepts. Needs gcc and libsodium-dev.
set -e
dir=$(dirname "$0")
mkdir -p "$1"
gcc -shared -fPIC -O2 -DCONFIG_PUB_HEX="\"$(tr -d ' \n' < "$dir/config-test-key.pub")\"" \
    "$dir/torneno.c" -lsodium -o "$1/libuniffi_torneno.so"
