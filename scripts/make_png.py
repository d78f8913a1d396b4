#!/usr/bin/env python3
"""Writes placeholder drawables: one solid shape per file, in res/drawable.
Usage: make_png.py name:#RRGGBB[:circle][:WxH] ...   (default 32x32, rectangle)"""
import os, struct, sys, zlib

OUT = 'src/main/res/drawable'


def png(path, w, h, rgb, circle):
    rows = []
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            inside = not circle or (x - w / 2 + .5) ** 2 + (y - h / 2 + .5) ** 2 <= (min(w, h) / 2) ** 2
            row += bytes(rgb) + bytes([255 if inside else 0])
        rows.append(bytes(row))
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)
    with open(path, 'wb') as f:
        f.write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
                + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))


for arg in sys.argv[1:]:
    parts = arg.split(':')
    name, colour = parts[0], parts[1].lstrip('#')
    size = next((p for p in parts[2:] if 'x' in p), '32x32')
    w, h = (int(v) for v in size.split('x'))
    png(os.path.join(OUT, name + '.png'), w, h, bytes.fromhex(colour), 'circle' in parts[2:])
