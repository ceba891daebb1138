#!/usr/bin/env python3
"""Stand-in for EZ Light's lead API, which CustomerService posts to (the EzOption settings
ez_url_create_lead and ez_url_update_lead, e.g. http://127.0.0.1:PORT/lead/create and .../lead/update).

A POST whose path ends in /create stores the posted lead (the JSON of a ViewCrmLead) under a new customer id;
one ending in /update stores it over the lead of its customerId. Both need an "Authorization: Basic ..." header
and answer {"dataValue": customer id}. GET /_stub/state answers the stored leads: {"leads": [...]}, each lead
with its customerId. The optional seed file holds {"leads": [...]} to start with.

Usage: python3 stubs/ezlight.py PORT [SEED.json]   (listens on 127.0.0.1:PORT)
"""
import argparse
import json
import threading
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

MAX_BODY = 10 * 1024 * 1024
LEADS = {}
LOCK = threading.Lock()


class Handler(BaseHTTPRequestHandler):
    timeout = 30

    def answer(self, status, body):
        data = json.dumps(body).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json;charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        if self.path.split("?")[0].rstrip("/") != "/_stub/state":
            return self.answer(404, {"message": "no such resource"})
        with LOCK:
            self.answer(200, {"leads": list(LEADS.values())})

    def do_POST(self):
        action = self.path.split("?")[0].rstrip("/").rsplit("/", 1)[-1]
        if action not in ("create", "update"):
            return self.answer(404, {"message": "no such resource"})
        if not self.headers.get("Authorization", "").startswith("Basic "):
            return self.answer(401, {"message": "authorization required"})
        length = int(self.headers.get("Content-Length") or 0)
        if length > MAX_BODY:
            return self.answer(413, {"message": "body too large"})
        try:
            lead = json.loads(self.rfile.read(length))
        except ValueError:
            return self.answer(400, {"message": "invalid JSON"})
        if not isinstance(lead, dict) or (action == "update" and not lead.get("customerId")):
            return self.answer(400, {"message": "a lead object is required, with its customerId to update"})
        with LOCK:
            if action == "create":
                lead["customerId"] = max([int(k) for k in LEADS] + [1000]) + 1
            LEADS[str(lead["customerId"])] = dict(LEADS.get(str(lead["customerId"]), {}), **lead)
        self.answer(200, {"dataValue": lead["customerId"]})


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
    parser = argparse.ArgumentParser(description="Stand-in for EZ Light's lead API")
    parser.add_argument("port", type=int)
    parser.add_argument("seed", nargs="?", help='JSON file: {"leads": [...]}, each with its customerId')
    args = parser.parse_args()
    if args.seed:
        with open(args.seed, encoding="utf-8") as f:
            for lead in json.load(f).get("leads", []):
                LEADS[str(lead["customerId"])] = lead
    Server(("127.0.0.1", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
