#!/usr/bin/env python3
"""Stand-in for the radio API server, which can't be had here (standard library only).

Serves, from a JSON data file with "stations", "reminders" and "tracks" lists:
  GET /radioApi/radio.php     the stations
  GET /radioApi/reminder.php  the reminders
  GET /tracks?client_id=..&created_at=..  the tracks created at or after created_at
                                           ("YYYY-MM-DD HH:MM:SS"); no client_id: 401

Usage: radio_api.py DATA_FILE [PORT]   (port 0, the default, picks a free one)
Prints "listening on PORT" once it is ready.
"""
import json
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(sys.argv[1], encoding="utf-8") as f:
    DATA = json.load(f)


class Handler(BaseHTTPRequestHandler):
    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        if url.path == "/radioApi/radio.php":
            self.answer(200, DATA["stations"])
        elif url.path == "/radioApi/reminder.php":
            self.answer(200, DATA["reminders"])
        elif url.path == "/tracks":
            if not query.get("client_id", [""])[0]:
                self.answer(401, {"error": "client_id is required"})
                return
            since = query.get("created_at", [""])[0]
            self.answer(200, [t for t in DATA["tracks"] if t["created_at"] >= since])
        else:
            self.answer(404, {"error": "not found"})

    def answer(self, status, body):
        data = json.dumps(body, ensure_ascii=False).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


if __name__ == "__main__":
    server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[2]) if len(sys.argv) > 2 else 0), Handler)
    print("listening on", server.server_address[1], flush=True)
    server.serve_forever()
