#!/usr/bin/env bash
# Stand-in for the server's files: lays out under /opt/galroto/teamforge the files the add-on reads by
# absolute path, pointing at the stand-ins on localhost, and installs the add-on's conf/ and scripts/.
set -e
here=$(cd "$(dirname "$0")" && pwd)
tf=/opt/galroto/teamforge
addon=$tf/add-ons/ctf_authentication_manager
config=$tf/runtime/jboss/standalone/configuration
mkdir -p "$addon" "$config" "$tf/runtime/conf" "$tf/var/etc/authenticationManager/modules"
cp -r "$here/../../001_etc/conf" "$here/../../001_etc/scripts" "$addon/"
chmod +x "$addon"/scripts/*.sh
cp "$here/standalone.xml" "$config/"
cp "$here"/ctfauth-*.xml "$tf/var/etc/authenticationManager/modules/"
cp "$here/soap-provider.properties" "$tf/var/etc/"
cp "$here/sourceforge.properties" "$here/runtime-options.conf" "$tf/runtime/conf/"
