#!/bin/bash
# Starts the Eclipse 4.26 IDE workbench (Debian 12 packages) with this plug-in and GEF/Draw2d 3.2.100.
# Usage: ./start.sh [workspace folder]   (default: ./workspace; headless: xvfb-run -a ./start.sh)
set -eu
cd "$(dirname "$0")"
HERE=$PWD; WS=$(readlink -f "${1:-workspace}"); RUN=$HERE/target/eclipse; S=/usr/share/java
PKGS="openjdk-17-jdk-headless maven gcc libswt-cairo-gtk-4-jni libequinox-launcher-java libeclipse-ui-ide-application-java
 libeclipse-ui-views-properties-tabbed-java libeclipse-core-variables-java libeclipse-ui-navigator-resources-java
 libeclipse-emf-ecore-change-java libequinox-event-java libfelix-scr-java libatinject-jsr330-api-java
 libgeronimo-annotation-1.3-spec-java libbatik-java libsac-java libcommons-jxpath-java libservlet-api-java
 libjna-platform-java libxz-java libeclipse-debug-core-java"
dpkg -s $PKGS >/dev/null 2>&1 || { apt-get update -q && apt-get install -y -q --no-install-recommends $PKGS; }
ls target/lv.lu.mii.metaclipse.ui-*.jar >/dev/null 2>&1 || mvn -B -q package -DskipTests
rm -rf "$RUN"; mkdir -p "$RUN/plugins" "$RUN/configuration" "$WS"; cd "$RUN"
for a in org.eclipse:gef:3.2.100-v20070620 org.eclipse:draw2d:3.2.100-v20070529 org.osgi:org.osgi.service.event:1.4.1 \
  org.osgi:org.osgi.service.prefs:1.1.2 org.osgi:org.osgi.util.promise:1.2.0 org.osgi:org.osgi.util.function:1.2.0 \
  org.bouncycastle:bcprov-jdk18on:1.72 org.bouncycastle:bcpg-jdk18on:1.72
do mvn -B -q dependency:copy -Dartifact=$a -DoutputDirectory=plugins -Dmdep.useBaseVersion=true; done
# Debian's SWT jar carries a stale manifest (Bundle-Version 3.114.100, few exports): set the version, export every package
cp $S/swt4.jar plugins/org.eclipse.swt.jar
{ echo "Bundle-Version: 3.122.0.v4956r13"; echo "Export-Package: $(unzip -Z1 plugins/org.eclipse.swt.jar '*.class' \
  | sed 's|/[^/]*$||' | sort -u | tr / . | paste -sd,)" | fold -w 70 | sed '2,$s/^/ /'; } > swt.mf
jar ufm plugins/org.eclipse.swt.jar swt.mf 2>/dev/null
ln -s /usr/lib/eclipse/plugins/*.jar $S/{icu4j,atinject-jsr330-api,geronimo-annotation-1.3-spec,org.apache.felix.scr,jna,jna-platform,sac,commons-jxpath,servlet-api,xz}.jar \
  $S/batik-{css,util,i18n,gui-util}.jar "$HERE"/target/lv.lu.mii.metaclipse.ui-*.jar plugins/
rm plugins/org.eclipse.osgi.services_*.jar   # needs the split org.osgi.service.* bundles; nothing requires it
for f in plugins/*.jar; do case ${f##*/} in org.eclipse.osgi_*|org.eclipse.equinox.launcher_*) continue;;
  org.apache.felix.scr.jar|org.eclipse.equinox.common_*|org.eclipse.equinox.event_*) s=@2:start;;
  org.eclipse.core.runtime_*) s=@start;; *) s=;; esac
  echo "reference:file:$(readlink -f $f)$s"; done | paste -sd, | sed 's/^/osgi.bundles=/' > configuration/config.ini
echo "osgi.bundles.defaultStartLevel=4" >> configuration/config.ini
exec java -jar plugins/org.eclipse.equinox.launcher_*.jar -install "$RUN" -configuration "$RUN/configuration" \
  -data "$WS" -application org.eclipse.ui.ide.workbench -perspective lv.lu.mii.metaclipse.ui.perspectives.METAclipsePerspective -consoleLog
