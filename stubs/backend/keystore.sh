#!/bin/sh
# Backend replacement: makes its own TLS key and certificate (for the https hosts the app names), once.
# The same file is the replacement's key store and the test JVM's trust store (password "backend").
[ -f "$1" ] && exit 0
mkdir -p "$(dirname "$1")"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
  -storepass backend -keypass backend -keystore "$1" -storetype JKS \
  -ext san=dns:api.cargo.example,dns:api.freight-portal.example,dns:app.example,dns:bid.cargo-portal.example,dns:bid.cargo-tender.example,dns:bid.cargoline.example,dns:bid.example,dns:bid.freight-portal.example,dns:bid.freight.example,dns:bid.freightapp.example,dns:bid.freightportal.example,dns:bid.portal.example,dns:bid.shipping-portal.example,dns:home.cargo-pay.example,dns:home.cargo-portal.example,dns:home.cargoline.example,dns:home.company.example,dns:home.example,dns:home.freight-app.example,dns:home.freight-portal.example,dns:home.freight.example,dns:home.freightapp.example,dns:home.logistics.example,dns:home.pay-portal.example,dns:home.portal.example,dns:home.ship56.net,dns:home.vessel-portal.example,dns:home.vesselportal.example,dns:portal.example,dns:upload.example,dns:www.cargo-app.example,dns:www.freight-portal.example,dns:www.vessel-portal.example,dns:www.vesselportal.example,dns:localhost
