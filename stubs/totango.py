#!/usr/bin/env python3
"""Stand-in for Totango's pixel collector (https://sdr.totango.com/pixel.gif/), which
ez.metrix.utils.totango.TotangoCollection sends to: a GET whose query carries sdr_s (service id), sdr_o (account),
sdr_u (user), sdr_a (activity), sdr_m (module) and sdr_o.<attribute> (account attribute values).

It records each call it receives as one JSON line {"path": ..., "query": {name: value}} on standard output, or
in the file named by --log, and answers a 1x1 GIF. GET /_stub/state answers the recorded calls: {"calls": [...]}.
The optional seed file holds {"calls": [...]} to start with.

Usage: python3 stubs/totango.py PORT [SEED.json] [--log FILE]   (listens on 127.0.0.1:PORT)
"""
import argparse
import base64
import json
import sys
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl

GIF = base64.b64decode("R0lGODlhAQABAIAAAAAAAP///yH5BAEAAAAALAAAAAABAAEAAAIBRAA7")
CALLS = []
LOCK = threading.Lock()
LOG = sys.stdout


class Handler(BaseHTTPRequestHandler):
    timeout = 30

    def send(self, content_type, data):
        self.send_response(200)
        self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        path, _, query = self.path.partition("?")
        if path.rstrip("/") == "/_stub/state":
            with LOCK:
                return self.send("application/json", json.dumps({"calls": CALLS}).encode("utf-8"))
        call = {"path": path, "query": dict(parse_qsl(query, keep_blank_values=True))}
        with LOCK:
            CALLS.append(call)
            LOG.write(json.dumps(call, ensure_ascii=False) + "\n")
            LOG.flush()
        self.send("image/gif", GIF)

    def log_message(self, format, *args):
        pass  # the calls are recorded above; no access log on stderr


class Server(ThreadingHTTPServer):
    """A threading server that serves at most 16 requests at once."""
    daemon_threads = True
    slots = threading.BoundedSemaphore(16)

    def process_request(self, request, client_address):
        self.slots.acquire()
        super().process_request(request, client_address)

    def process_request_thread(self, request, client_address):
        try:
            super().process_request_thread(request, client_address)
        finally:
            self.slots.release()


def main():
    global LOG
    parser = argparse.ArgumentParser(description="Stand-in for Totango's pixel collector")
    parser.add_argument("port", type=int)
    parser.add_argument("seed", nargs="?", help='JSON file: {"calls": [...]}')
    parser.add_argument("--log", help="file to append the recorded calls to, instead of standard output")
    args = parser.parse_args()
    if args.seed:
        with open(args.seed, encoding="utf-8") as f:
            CALLS.extend(json.load(f).get("calls", []))
    if args.log:
        LOG = open(args.log, "a", encoding="utf-8")
    Server(("127.0.0.1", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
