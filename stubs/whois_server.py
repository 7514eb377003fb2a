#!/usr/bin/env python3
"""Stand-in for the WHOIS server of the whois tool (the "whois_server" setting, host[:port]; the
app's default is whois.iana.org, port 43). Listens on 127.0.0.1 only and speaks the WHOIS protocol:
one query line in, the record out, connection closed.

Records come from whois_data.txt beside this file (blank-line separated blocks, keyed by their first
"domain:" line). A query for a name without its own block gets the block of its top-level domain;
an unknown name gets "% No match". Every answer ends with a ">>> Last update ... <<<" line.

usage: python3 stubs/whois_server.py [--port 4343]
The first line printed is "whois server on 127.0.0.1:<port>" (--port 0 picks a free port).
"""
import argparse
import os
import socketserver
import sys
import time

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "whois_data.txt")


def load_records():
    records = {}
    for block in open(DATA, encoding="utf-8").read().split("\n\n"):
        lines = [l for l in block.strip().splitlines() if l and not l.startswith("#")]
        for line in lines:
            key, _, value = line.partition(":")
            if key.strip().lower() == "domain":
                records[value.strip().lower()] = "\n".join(lines)
                break
    return records


class Handler(socketserver.StreamRequestHandler):
    def handle(self):
        query = self.rfile.readline(1024).decode("utf-8", "replace").strip().lower().rstrip(".")
        records = load_records()
        record = records.get(query) or records.get(query.rsplit(".", 1)[-1])
        if record is None:
            record = "%% No match for \"%s\"" % query
        stamp = time.strftime("%Y-%m-%dT%H:%M:%SZ", time.gmtime())
        text = "%% stand-in WHOIS server\n%% query: %s\n\n%s\n\n>>> Last update of WHOIS database: %s <<<\n" % (query, record, stamp)
        self.wfile.write(text.replace("\n", "\r\n").encode("utf-8"))


class Server(socketserver.ThreadingTCPServer):
    allow_reuse_address = True
    daemon_threads = True


def main():
    parser = argparse.ArgumentParser()
    parser.add_argument("--port", type=int, default=4343)
    args = parser.parse_args()
    server = Server(("127.0.0.1", args.port), Handler)
    print("whois server on 127.0.0.1:%d" % server.server_address[1], flush=True)
    server.serve_forever()


if __name__ == "__main__":
    sys.exit(main())
