#!/usr/bin/env bash
# The one test command: MariaDB with a fresh ezmetrix database, the stand-ins of stubs/, then mvn -B verify.
set -u
cd "$(dirname "$0")"
pids=()
cleanup() {
	for pid in "${pids[@]}"; do
		kill "$pid" 2>/dev/null
		wait "$pid" 2>/dev/null
	done
}
trap cleanup EXIT

if ! mariadb-admin ping --silent 2>/dev/null; then
	mkdir -p /run/mysqld
	chown mysql:mysql /run/mysqld
	/usr/sbin/mariadbd --user=mysql >/tmp/ezmetrix-mariadb.log 2>&1 &
	pids+=($!)
	for _ in $(seq 60); do
		mariadb-admin ping --silent 2>/dev/null && break
		sleep 1
	done
fi

mariadb -uroot <<'SQL' || exit 1
DROP DATABASE IF EXISTS ezmetrix;
CREATE DATABASE ezmetrix CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'ezmetrix'@'localhost' IDENTIFIED BY 'ezmetrix';
CREATE USER IF NOT EXISTS 'ezmetrix'@'127.0.0.1' IDENTIFIED BY 'ezmetrix';
GRANT ALL ON ezmetrix.* TO 'ezmetrix'@'localhost';
GRANT ALL ON ezmetrix.* TO 'ezmetrix'@'127.0.0.1';
SQL
mariadb -uroot ezmetrix < src/main/resources/schema.sql || exit 1

# the stand-ins of the outside services, each at its port
declare -A ports=([hubspot]=18081 [ezlight]=18082 [totango]=18083)
for stub in "${!ports[@]}"; do
	if [ -f "stubs/$stub.py" ]; then
		python3 "stubs/$stub.py" "${ports[$stub]}" >"/tmp/ezmetrix-$stub.log" 2>&1 &
		pids+=($!)
	fi
done
sleep 1

mvn -B verify \
	-Djdbc.url=jdbc:mariadb://127.0.0.1:3306/ezmetrix \
	-Dhubspot.base=http://127.0.0.1:18081/ \
	-Dezlight.base=http://127.0.0.1:18082/ \
	-Dtotango.url=http://127.0.0.1:18083/pixel.gif/ "$@"
