#!/usr/bin/env python3
"""Stand-in for the speed-test servers of the meter screen (the "speedtest_list_url" setting; the
app's default is https://api.speedhost.example/android/api_v5.php). Listens on 127.0.0.1 only and
serves plain HTTP:

GET  /android/api_v5.php?t=initRequest...  the server list as JSON: {"ip", "city", "country",
     "https": false, "servers": [{"host", "port", "httpsPort", "name", "city", "country"}]}; the one
     server listed is this process itself, "ip" is the caller's address.
GET  /ping          a short answer, for the round-trip time.
GET  /download-<n>  a stream of random bytes until the client closes (paced to --rate bytes/s).
POST /upload-<n>    reads and drops the body (paced to --rate bytes/s), answers the byte count.
GET  /ip.php        the caller's public address for the network info: "<ip>\n<host name>".

usage: python3 stubs/speedtest_server.py [--port 8766] [--rate 4000000] [--city C] [--country C]
The first line printed is "speedtest server on 127.0.0.1:<port>" (--port 0 picks a free port).
"""
import argparse
import json
import os
import socket
import sys
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

CHUNK = 65536


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        path = self.path.split("?")[0]
        if path == "/android/api_v5.php":
            a = self.server.args
            host, port = self.server.server_address[:2]
            listing = {"ip": self.client_address[0], "city": a.city, "country": a.country, "https": False,
                       "servers": [{"host": host, "port": port, "httpsPort": 0, "name": a.name,
                                    "city": a.city, "country": a.country}]}
            return self.answer(200, json.dumps(listing).encode(), "application/json")
        if path == "/ping":
            return self.answer(200, b"pong")
        if path == "/ip.php":
            ip = self.client_address[0]
            return self.answer(200, ("%s\n%s" % (ip, socket.getfqdn(ip))).encode())
        if path.startswith("/download-"):
            return self.stream()
        self.answer(404, b"not found")

    def do_POST(self):
        if not self.path.startswith("/upload-"):
            return self.answer(404, b"not found")
        left = int(self.headers.get("Content-Length") or 0)
        got = 0
        start = time.monotonic()
        try:
            while left > 0:
                data = self.rfile.read(min(CHUNK, left))
                if not data:
                    break
                got += len(data)
                left -= len(data)
                self.pace(start, got)
        except (ConnectionError, OSError):
            return
        self.answer(200, str(got).encode())

    def stream(self):
        data = os.urandom(CHUNK)
        self.send_response(200)
        self.send_header("Content-Type", "application/octet-stream")
        self.end_headers()
        sent = 0
        start = time.monotonic()
        try:
            while True:
                self.wfile.write(data)
                sent += len(data)
                self.pace(start, sent)
        except (ConnectionError, OSError):
            pass

    def pace(self, start, count):
        ahead = count / self.server.args.rate - (time.monotonic() - start)
        if ahead > 0:
            time.sleep(ahead)

    def answer(self, code, data, ctype="text/plain"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write("speedtest server: " + fmt % args + "\n")


if __name__ == "__main__":
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=8766)
    ap.add_argument("--rate", type=float, default=4000000, help="bytes per second per connection")
    ap.add_argument("--name", default="Local stand-in")
    ap.add_argument("--city", default="Loopback")
    ap.add_argument("--country", default="Localhost")
    a = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    server.daemon_threads = True
    server.args = a
    print("speedtest server on 127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
