#!/usr/bin/env bash
# Stand-in material: makes, with the JDK's keytool, the certificates that the stand-in of the
# platforms (stubs/standin) and a calling application use over HTTPS. In DOSSIER:
#   serveur.p12            the server's key and certificate for localhost (PKCS12)
#   serveur-confiance.jks  what the server trusts: the client's certificate (JKS)
#   client.p12             the client's key and certificate (PKCS12)
#   client-confiance.jks   what the client trusts: the server's certificate (JKS)
# Usage: bash stubs/certs.sh DOSSIER [MOT_DE_PASSE]   (the password defaults to changeit)
set -e
dossier=$1
mdp=${2:-changeit}
mkdir -p "$dossier"
cd "$dossier"
rm -f serveur.p12 serveur-confiance.jks client.p12 client-confiance.jks serveur.cer client.cer
keytool -genkeypair -alias serveur -keyalg RSA -keysize 2048 -validity 365 -dname "CN=localhost" \
  -ext "SAN=dns:localhost,ip:127.0.0.1" -storetype PKCS12 -keystore serveur.p12 -storepass "$mdp"
keytool -genkeypair -alias client -keyalg RSA -keysize 2048 -validity 365 \
  -dname "CN=Agent, OU=0002 999100023, O=Collectivite, C=FR" -storetype PKCS12 -keystore client.p12 -storepass "$mdp"
keytool -exportcert -alias serveur -keystore serveur.p12 -storepass "$mdp" -file serveur.cer
keytool -exportcert -alias client -keystore client.p12 -storepass "$mdp" -file client.cer
keytool -importcert -noprompt -alias serveur -file serveur.cer -storetype JKS -keystore client-confiance.jks -storepass "$mdp"
keytool -importcert -noprompt -alias client -file client.cer -storetype JKS -keystore serveur-confiance.jks -storepass "$mdp"
rm -f serveur.cer client.cer
