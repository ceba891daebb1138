#!/usr/bin/env python3
"""Stand-in for the HubSpot API (https://api.hubapi.com/) as the EZ Metrix agent calls it.

It keeps owners, contacts, deals, deal pipelines and engagements in memory, stores what is posted and
answers reads from what is stored, in the JSON shapes of HubSpot's v1 APIs:
  GET  owners/v2/owners
  GET  contacts/v1/contact/vid/{vid}/profile, contacts/v1/contact/email/{email}/profile
  GET  contacts/v1/lists/all/contacts/all?count=&vidOffset=        (has-more / vid-offset paging)
  POST contacts/v1/contact, contacts/v1/contact/createOrUpdate/email/{email},
       contacts/v1/contact/vid/{vid}/profile, contacts/v1/contact/batch
  GET  deals/v1/deal/recent/modified?offset=&since=&count=, deals/v1/deal/{id}, deals/v1/pipelines
  GET  engagements/v1/engagements/paged?limit=&offset=              (offset = last engagement id)
  POST engagements/v1/engagements; PUT or PATCH engagements/v1/engagements/{id}
Every call but /_stub/* needs an "Authorization: Bearer ..." header. Repeated slashes in a path count as one.
For tests: GET /_stub/state answers the whole state; POST /_stub/seed merges a JSON dict of collections
({"owners": [...], "contacts": [...], "deals": [...], "pipelines": [...], "engagements": [...]}) into it.

Usage: python3 stubs/hubspot.py PORT [SEED.json]   (listens on 127.0.0.1:PORT)
"""
import argparse
import json
import re
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote

PORTAL_ID = 1
MAX_BODY = 10 * 1024 * 1024
KEYS = {"owners": "ownerId", "contacts": "vid", "deals": "dealId", "pipelines": "pipelineId", "engagements": None}
STATE = {name: {} for name in KEYS}
LOCK = threading.Lock()


class HttpError(Exception):
    def __init__(self, status, message):
        super().__init__(message)
        self.status = status


def now_ms():
    return int(time.time() * 1000)


def next_id(collection):
    return max([int(k) for k in STATE[collection]] + [100]) + 1


def as_properties(properties):
    """HubSpot's property form {name: {"value": ...}} from that form or from plain values."""
    return {k: v if isinstance(v, dict) else {"value": None if v is None else str(v)} for k, v in properties.items()}


def engagement_id(item):
    return int(item["engagement"]["id"])


def merge(data):
    """Adds or replaces the items of each collection of a seed, by their id."""
    with LOCK:
        for name, items in data.items():
            if name not in KEYS:
                raise HttpError(400, "unknown collection " + name)
            for item in items:
                item = dict(item)
                if name == "engagements":
                    item["engagement"] = dict(item.get("engagement", {}))
                    item["engagement"].setdefault("id", next_id(name))
                    item["engagement"].setdefault("portalId", PORTAL_ID)
                    item["engagement"].setdefault("createdAt", now_ms())
                    item["engagement"].setdefault("timestamp", item["engagement"]["createdAt"])
                    item.setdefault("associations", {})
                    item.setdefault("metadata", {})
                    STATE[name][str(engagement_id(item))] = item
                    continue
                key = KEYS[name]
                if name != "pipelines":
                    item.setdefault(key, next_id(name))
                if name == "contacts":
                    item["properties"] = as_properties(item.get("properties", {}))
                    item.setdefault("canonical-vid", item["vid"])
                    item.setdefault("portal-id", PORTAL_ID)
                    item.setdefault("is-contact", True)
                elif name == "deals":
                    item["properties"] = as_properties(item.get("properties", {}))
                    item.setdefault("portalId", PORTAL_ID)
                    associations = item.setdefault("associations", {})
                    for field in ("associatedVids", "associatedCompanyIds", "associatedDealIds"):
                        associations.setdefault(field, [])
                STATE[name][str(item[key])] = item


def contact_by_email(email):
    for contact in STATE["contacts"].values():
        if ((contact["properties"].get("email") or {}).get("value") or "").lower() == email.lower():
            return contact
    return None


def write_contact(contact, properties):
    """Sets the posted properties ([{"property": ..., "value": ...}]) on a contact, as HubSpot does."""
    for prop in properties:
        value = prop.get("value")
        contact["properties"][prop["property"]] = {"value": None if value is None else str(value)}
    contact["properties"]["lastmodifieddate"] = {"value": str(now_ms())}


def new_contact(properties):
    vid = next_id("contacts")
    contact = {"vid": vid, "canonical-vid": vid, "portal-id": PORTAL_ID, "is-contact": True,
               "properties": {"createdate": {"value": str(now_ms())}}}
    write_contact(contact, properties)
    STATE["contacts"][str(vid)] = contact
    return contact


def get_contact(vid):
    contact = STATE["contacts"].get(str(vid))
    if contact is None:
        raise HttpError(404, "contact does not exist")
    return contact


def page(items, size):
    return items[:size], len(items) > size


def handle_get(path, query):
    arg = lambda name, default: int(query.get(name, [default])[0])
    if path == "/_stub/state":
        return 200, {name: list(items.values()) for name, items in STATE.items()}
    if path == "/owners/v2/owners":
        return 200, list(STATE["owners"].values())
    m = re.fullmatch(r"/contacts/v1/contact/vid/(\d+)/profile", path)
    if m:
        return 200, get_contact(m.group(1))
    m = re.fullmatch(r"/contacts/v1/contact/email/([^/]+)/profile", path)
    if m:
        contact = contact_by_email(m.group(1))
        if contact is None:
            raise HttpError(404, "contact does not exist")
        return 200, contact
    if path == "/contacts/v1/lists/all/contacts/all":
        offset = arg("vidOffset", 0)
        contacts = sorted((c for c in STATE["contacts"].values() if int(c["vid"]) > offset), key=lambda c: int(c["vid"]))
        results, more = page(contacts, min(arg("count", 20), 100))
        return 200, {"contacts": results, "has-more": more, "vid-offset": results[-1]["vid"] if results else offset}
    if path == "/deals/v1/deal/recent/modified":
        since, offset = arg("since", 0), arg("offset", 0)
        modified = lambda d: int((d["properties"].get("hs_lastmodifieddate") or {}).get("value") or 0)
        deals = sorted((d for d in STATE["deals"].values() if modified(d) >= since), key=lambda d: (-modified(d), int(d["dealId"])))
        results, more = page(deals[offset:], min(arg("count", 20), 100))
        return 200, {"results": results, "hasMore": more, "offset": offset + len(results), "total": len(deals)}
    m = re.fullmatch(r"/deals/v1/deal/(\d+)", path)
    if m:
        deal = STATE["deals"].get(m.group(1))
        if deal is None:
            raise HttpError(404, "deal does not exist")
        return 200, deal
    if path == "/deals/v1/pipelines":
        return 200, list(STATE["pipelines"].values())
    if path == "/engagements/v1/engagements/paged":
        offset = arg("offset", 0)
        engagements = sorted((e for e in STATE["engagements"].values() if engagement_id(e) > offset), key=engagement_id)
        results, more = page(engagements, min(arg("limit", 100), 250))
        return 200, {"results": results, "hasMore": more, "offset": engagement_id(results[-1]) if results else offset}
    raise HttpError(404, "no such resource")


def handle_write(method, path, body):
    if method == "POST" and path == "/_stub/seed":
        merge(body)
        return 204, None
    if method == "POST" and path == "/contacts/v1/contact":
        email = next((p.get("value") for p in body.get("properties", []) if p.get("property") == "email"), None)
        if email and contact_by_email(email):
            raise HttpError(409, "Contact already exists")
        return 200, new_contact(body.get("properties", []))
    m = re.fullmatch(r"/contacts/v1/contact/createOrUpdate/email/([^/]+)", path)
    if method == "POST" and m:
        email = m.group(1)
        contact = contact_by_email(email)
        if contact is None:
            contact = new_contact([{"property": "email", "value": email}] + body.get("properties", []))
            return 200, {"vid": contact["vid"], "isNew": True}
        write_contact(contact, body.get("properties", []))
        return 200, {"vid": contact["vid"], "isNew": False}
    m = re.fullmatch(r"/contacts/v1/contact/vid/(\d+)/profile", path)
    if method == "POST" and m:
        write_contact(get_contact(m.group(1)), body.get("properties", []))
        return 204, None
    if method == "POST" and path == "/contacts/v1/contact/batch":
        for item in body:
            if item.get("vid") not in (None, "") and str(item["vid"]) not in STATE["contacts"]:
                raise HttpError(400, "contact vid %s does not exist" % item["vid"])
            if item.get("vid") in (None, "") and not item.get("email"):
                raise HttpError(400, "each contact needs a vid or an email")
        for item in body:
            if item.get("vid") not in (None, ""):
                write_contact(get_contact(item["vid"]), item.get("properties", []))
            elif contact_by_email(item["email"]):
                write_contact(contact_by_email(item["email"]), item.get("properties", []))
            else:
                new_contact([{"property": "email", "value": item["email"]}] + item.get("properties", []))
        return 202, None
    if method == "POST" and path == "/engagements/v1/engagements":
        if not (body.get("engagement") or {}).get("type"):
            raise HttpError(400, "engagement.type is required")
        item = dict(body)
        engagement = dict(body["engagement"])
        engagement.update(id=next_id("engagements"), portalId=PORTAL_ID)
        engagement.setdefault("lastUpdated", now_ms())
        engagement.setdefault("active", True)
        engagement.setdefault("createdAt", engagement["lastUpdated"])
        engagement.setdefault("timestamp", engagement["createdAt"])
        item["engagement"] = engagement
        item["associations"] = dict(body.get("associations") or {})
        item["attachments"] = list(body.get("attachments") or [])
        item["metadata"] = dict(body.get("metadata") or {})
        STATE["engagements"][str(engagement["id"])] = item
        return 200, item
    m = re.fullmatch(r"/engagements/v1/engagements/(\d+)", path)
    if method in ("PUT", "PATCH") and m:
        item = STATE["engagements"].get(m.group(1))
        if item is None:
            raise HttpError(404, "engagement does not exist")
        for part in ("engagement", "associations", "metadata"):
            item[part].update(body.get(part) or {})
        item["engagement"].update(id=int(m.group(1)), lastUpdated=(body.get("engagement") or {}).get("lastUpdated") or now_ms())
        return 200, item
    raise HttpError(404, "no such resource")


class Handler(BaseHTTPRequestHandler):
    timeout = 30

    def dispatch(self, method):
        try:
            raw_path, _, query = self.path.partition("?")
            path = unquote(re.sub(r"/+", "/", raw_path)).rstrip("/") or "/"
            if not path.startswith("/_stub/") and not self.headers.get("Authorization", "").startswith("Bearer "):
                raise HttpError(401, "Authentication credentials not found")
            if method == "GET":
                with LOCK:
                    status, answer = handle_get(path, parse_qs(query))
                    payload = json.dumps(answer)
            else:
                length = int(self.headers.get("Content-Length") or 0)
                if length > MAX_BODY:
                    raise HttpError(413, "body too large")
                try:
                    body = json.loads(self.rfile.read(length) or b"{}")
                except ValueError:
                    raise HttpError(400, "Invalid input JSON")
                if path == "/_stub/seed":
                    status, answer = handle_write(method, path, body)
                else:
                    with LOCK:
                        status, answer = handle_write(method, path, body)
                payload = None if answer is None else json.dumps(answer)
        except HttpError as e:
            status, payload = e.status, json.dumps({"status": "error", "message": str(e)})
        except (KeyError, TypeError, ValueError, AttributeError) as e:
            status, payload = 400, json.dumps({"status": "error", "message": "bad request: %r" % e})
        self.send_response(status)
        data = b"" if payload is None else payload.encode("utf-8")
        if payload is not None:
            self.send_header("Content-Type", "application/json;charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def do_GET(self):
        self.dispatch("GET")

    def do_POST(self):
        self.dispatch("POST")

    def do_PUT(self):
        self.dispatch("PUT")

    def do_PATCH(self):
        self.dispatch("PATCH")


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
    parser = argparse.ArgumentParser(description="Stand-in for the HubSpot API")
    parser.add_argument("port", type=int)
    parser.add_argument("seed", nargs="?", help="JSON file: a dict of collections to start with")
    args = parser.parse_args()
    if args.seed:
        with open(args.seed, encoding="utf-8") as f:
            merge(json.load(f))
    Server(("127.0.0.1", args.port), Handler).serve_forever()


if __name__ == "__main__":
    main()
