#!/usr/bin/env bash
# Arranca el programa MID en Equinox: ./run.sh ARCHIVO.xml | ID
# Compila cuando hace falta; la plataforma Eclipse viene de Maven Central (target/plataforma).
# JAVA_OPTS pasa opciones a la JVM, p. ej. -Dmid.datos=CARPETA o -Dmid.salida=CARPETA.
set -euo pipefail
args=()
for a in "$@"; do
	if [ -f "$a" ]; then a=$(readlink -f "$a"); fi
	args+=("$a")
done
cd "$(dirname "$0")"
T=$PWD/target
BUNDLE=$T/ec.gov.sri.dimm.mid-1.0.0.jar
BND=$T/herramientas/biz.aQute.bnd-7.1.0.jar

# 1. Compilar si falta el bundle o alguna fuente es más nueva.
if [ ! -f "$BUNDLE" ] || [ ! -f "$BND" ] || [ -n "$(find pom.xml META-INF src/main stubs -newer "$BUNDLE" -print -quit)" ]; then
	echo "run.sh: compilando" >&2
	mvn -B -q -o package -DskipTests >/dev/null 2>&1 || mvn -B -q package -DskipTests >&2
fi

manifiesto() {
	unzip -p "$1" META-INF/MANIFEST.MF 2>/dev/null || (d=$(mktemp -d) && cd "$d" && jar xf "$1" META-INF/MANIFEST.MF && cat META-INF/MANIFEST.MF; rm -rf "$d")
}

# 2. Cada jar de la plataforma es un bundle; los que no tienen Bundle-SymbolicName (batik,
#    xml-apis-ext, xmlgraphics-commons) se envuelven una vez con bnd en target/envueltos.
mkdir -p "$T/envueltos"
bundles=()
for j in "$T"/plataforma/*.jar; do
	n=$(basename "$j" .jar)
	case $n in org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;; esac
	if ! manifiesto "$j" | grep '^Bundle-SymbolicName:' >/dev/null; then
		w=$T/envueltos/$n.jar
		if [ ! -f "$w" ]; then
			a=${n%-*}; v=${n##*-}
			case $a in batik-*) bsn=org.apache.${a//-/.} ;; *) bsn=$a ;; esac
			printf '%s\n' "Bundle-SymbolicName: $bsn" "Bundle-Version: $v" "Export-Package: *;version=$v" \
				"Import-Package: *;resolution:=optional" "-nouses: true" > "$T/envueltos/$n.bnd"
			java -jar "$BND" wrap --force -p "$T/envueltos/$n.bnd" -o "$w" "$j" >&2
		fi
		j=$w
	fi
	case $n in
		org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) s='@2:start' ;;
		org.eclipse.core.runtime-*) s='@4:start' ;;
		*) s='' ;;
	esac
	bundles+=("reference:file:$j$s")
done
bundles+=("reference:file:$BUNDLE")

# 3. config.ini; si cambia o el bundle es nuevo, Equinox empieza con su caché vacía.
R=$T/ejecucion
mkdir -p "$R/configuration"
config=$(printf '%s\n' "osgi.bundles=$(IFS=,; echo "${bundles[*]}")" "osgi.bundles.defaultStartLevel=4" \
	"eclipse.application=ec.gov.sri.dimm.mid.aplicacion" "osgi.instance.area=$R/workspace")
if [ "$config" != "$(cat "$R/configuration/config.ini" 2>/dev/null)" ] || [ "$BUNDLE" -nt "$R/configuration/config.ini" ]; then
	rm -rf "$R/configuration"
	mkdir -p "$R/configuration"
	printf '%s\n' "$config" > "$R/configuration/config.ini"
fi

# 4. Lanzador de Equinox; los argumentos restantes van a la aplicación.
exec java ${JAVA_OPTS:-} -DclearPersistedState=true \
	-Dosgi.framework="file:$(ls "$T"/plataforma/org.eclipse.osgi-*.jar)" \
	-jar "$(ls "$T"/plataforma/org.eclipse.equinox.launcher-*.jar)" \
	-configuration "$R/configuration" -consoleLog "${args[@]}"
