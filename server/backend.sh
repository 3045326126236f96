#!/usr/bin/env bash
# Brings up the backend: PostgreSQL 15 and a Parse Server on 127.0.0.1:1337/parse.
# "backend.sh stop" stops what "backend.sh start" started, by the process ids it kept in run/.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p run
if [ "${1:-start}" = stop ]; then
    [ -f run/parse.pid ] && kill "$(cat run/parse.pid)" 2>/dev/null || true
    [ -f run/postgres.started ] && pg_ctlcluster 15 main stop || true
    rm -f run/parse.pid run/postgres.started
    exit 0
fi
if ! pg_lsclusters -h | grep -q '^15 *main .*online'; then
    pg_ctlcluster 15 main start
    touch run/postgres.started
fi
sql() { runuser -u postgres -- psql -qtAc "$1"; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'parse'")" = 1 ] || sql "CREATE ROLE parse LOGIN PASSWORD 'parse'"
[ "$(sql "SELECT 1 FROM pg_database WHERE datname = 'parse'")" = 1 ] || sql "CREATE DATABASE parse OWNER parse"
node node_modules/.bin/parse-server --appId app-id --masterKey app-master-key \
    --databaseURI postgres://parse:parse@127.0.0.1:5432/parse \
    --serverURL http://127.0.0.1:1337/parse --port 1337 --mountPath /parse \
    --allowClientClassCreation true --enforcePrivateUsers false \
    --filesAdapter @parse/fs-files-adapter > run/parse.log 2>&1 &
echo $! > run/parse.pid
for _ in $(seq 60); do
    curl -fs http://127.0.0.1:1337/parse/health | grep -q '"ok"' && exit 0
    sleep 1
done
echo "Parse Server did not answer; see server/run/parse.log" >&2
exit 1
