#!/bin/sh
# Backend replacement: makes its own TLS key and certificate (for the https hosts the app names), once.
# The same file is the replacement's key store and the test JVM's trust store (password "backend").
[ -f "$1" ] && exit 0
mkdir -p "$(dirname "$1")"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
  -storepass backend -keypass backend -keystore "$1" -storetype JKS \
  -ext san=dns:bid.cargo-portal.example,dns:bid.example,dns:bid.freightapp.example,dns:home.cargo-portal.example,dns:home.example,dns:home.freight-app.example,dns:home.freight-portal.example,dns:home.freightapp.example,dns:home.portal.example,dns:portal.example,dns:upload.example,dns:localhost
