#!/usr/bin/env python3
"""Stand-in TLS endpoint for the SSL/TLS check (any host:port the user types; the starts and tests
use 127.0.0.1:<port>). At start it makes a self-signed RSA certificate for localhost / 127.0.0.1
with openssl, writes it to <dir>/cert.pem (the caller trusts that certificate for its run),
prints "ready" and then completes the TLS handshake of every connection on 127.0.0.1:<port>.

usage: tls_server.py PORT DIR
"""
import os, socket, ssl, subprocess, sys, threading

port, d = int(sys.argv[1]), sys.argv[2]
os.makedirs(d, exist_ok=True)
cert, key = os.path.join(d, "cert.pem"), os.path.join(d, "key.pem")
subprocess.run(["openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-keyout", key, "-out", cert,
                "-days", "90", "-subj", "/O=Stand-in TLS endpoint/CN=localhost",
                "-addext", "subjectAltName=DNS:localhost,IP:127.0.0.1"], check=True, capture_output=True)
ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
ctx.load_cert_chain(cert, key)
srv = socket.create_server(("127.0.0.1", port))
print("ready", flush=True)


def serve(conn):
    try:
        with ctx.wrap_socket(conn, server_side=True) as tls:
            tls.recv(1)  # waits until the client closes
    except (OSError, ssl.SSLError):
        pass


while True:
    c, _ = srv.accept()
    threading.Thread(target=serve, args=(c,), daemon=True).start()
