#!/usr/bin/env bash
# Runs the launcher as a user does, against the stand-ins: fills a sample folder for the stand-in
# download site (launcher 0.00.51, trainer stand-in 0.00.01, vocables 20261216_1 without
# password), starts the stand-in site, then the launcher from the program directory target/ that
# 'mvn package' made, with the JVM settings that lead it to the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
stubs=$PWD/stubs
site=$PWD/target/stand-in-site
work=$(mktemp -d)
trap 'rm -rf "$work"' EXIT

mkdir -p "$site" "$work/vocables"
echo 0.00.51 > "$site/Neuste_Version_Launcher.txt"
echo 0.00.01 > "$site/Neuste_Version_Programm.txt"
echo 20261216_1 > "$site/Neuste_Version_Vokabeln.txt"
echo 20261216_1 > "$work/vocables/Version_Vokabeln.txt"
jar --create --no-manifest --file "$site/20261216_1_vocables_pure.zip" -C "$work/vocables" .
javac -d "$work/classes" "$stubs/trainer/TrainerStandIn.java"
jar --create --file "$site/de.lormetia.vocabulary.japanese_0.00.01.jar" --main-class TrainerStandIn -C "$work/classes" .

java -Djavax.net.ssl.keyStore="$stubs/server/standin.p12" -Djavax.net.ssl.keyStorePassword=standin \
    "$stubs/server/DownloadSiteStandIn.java" "$site" &
server=$!
trap 'kill $server; rm -rf "$work"' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; do sleep 0.2; done

cd target
java -Djdk.net.hosts.file="$stubs/server/hosts" \
    -Djavax.net.ssl.trustStore="$stubs/server/standin.p12" -Djavax.net.ssl.trustStorePassword=standin \
    -cp de.lormetia.vocabulary.japanese.launcher_0.00.51.jar de.lormetia.vocabulary.japanese.launcher.start.StartLauncher
