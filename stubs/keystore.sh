#!/usr/bin/env bash
# Makes the stand-in server's self-signed certificate for every host in stubs/hosts:
# target/stand-in-keys.p12 (key, for the server) and target/stand-in.p12 (trust store for the JVM).
# Run by tools/android.sh; remade only when stubs/hosts changes.
set -euo pipefail
cd "$(dirname "$0")/.."
keys=target/stand-in-keys.p12 trust=target/stand-in.p12
[ -f $trust ] && [ $trust -nt stubs/hosts ] && exit 0
rm -f $keys $trust
san=$(awk '$1 == "127.0.0.1" {for (i = 2; i <= NF; i++) print "dns:" $i}' stubs/hosts | sort -u | paste -sd,)
mkdir -p target
keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias stand-in -dname CN=stand-in \
  -ext "SAN=$san" -keystore $keys -storetype PKCS12 -storepass stand-in -keypass stand-in >/dev/null 2>&1
keytool -exportcert -alias stand-in -keystore $keys -storepass stand-in -file target/stand-in.crt >/dev/null 2>&1
keytool -importcert -noprompt -alias stand-in -file target/stand-in.crt -keystore $trust \
  -storetype PKCS12 -storepass stand-in >/dev/null 2>&1
