#!/usr/bin/env python3
"""Stand-in for the app's feedback server (the "feedback_url" setting; the app's default is
https://feedback.example/pelnolor/api.php?t=sendFeedback). Listens on 127.0.0.1 only.

POST (any path): reads the form body t=sendFeedback&json=<URL-encoded JSON>, decodes the JSON,
prints it, keeps it (and appends it as one line to --log FILE) and answers 200 "OK".
A body without a json field, or with JSON that does not parse, gets 400.
GET /received: every feedback kept so far, as a JSON list.

usage: python3 stubs/feedback_server.py [--port 8765] [--log FILE]
The first line printed is "feedback server on 127.0.0.1:<port>" (--port 0 picks a free port).
"""
import argparse
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

received = []


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        try:
            report = json.loads(parse_qs(body)["json"][0])
        except (KeyError, ValueError):
            return self.answer(400, b"bad request")
        received.append(report)
        print(json.dumps(report, indent=1, ensure_ascii=False), flush=True)
        if self.server.log:
            with open(self.server.log, "a", encoding="utf-8") as f:
                f.write(json.dumps(report, ensure_ascii=False) + "\n")
        self.answer(200, b"OK")

    def do_GET(self):
        if self.path != "/received":
            return self.answer(404, b"not found")
        self.answer(200, json.dumps(received, ensure_ascii=False).encode("utf-8"), "application/json")

    def answer(self, code, data, ctype="text/plain"):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def log_message(self, fmt, *args):
        sys.stderr.write("feedback server: " + fmt % args + "\n")


if __name__ == "__main__":
    ap = argparse.ArgumentParser()
    ap.add_argument("--port", type=int, default=8765)
    ap.add_argument("--log")
    a = ap.parse_args()
    server = ThreadingHTTPServer(("127.0.0.1", a.port), Handler)
    server.log = a.log
    print("feedback server on 127.0.0.1:%d" % server.server_port, flush=True)
    server.serve_forever()
