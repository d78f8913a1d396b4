#!/usr/bin/env python3
"""Builds the binary raw resources that ship with the app: res/raw/append (the SQLite file that
DatabaseHelper copies to append.db: tables citys and reminder) and the short sound placeholders.
Run from the project's root; the outputs are committed."""
import math, os, sqlite3, struct, wave

RAW = 'src/main/res/raw'
# name -> city_num, the weather server's city code; districts are "<city>.<district>".
CITIES = [
    ('北京', '101010100'), ('北京.海淀', '101010200'), ('北京.朝阳', '101010300'),
    ('上海', '101020100'), ('上海.浦东新', '101020600'),
    ('天津', '101030100'), ('重庆', '101040100'),
    ('南京', '101190101'), ('苏州', '101190401'), ('苏州.吴中', '101190405'),
    ('杭州', '101210101'), ('宁波', '101210401'),
    ('广州', '101280101'), ('深圳', '101280601'),
    ('成都', '101270101'), ('武汉', '101200101'), ('西安', '101110101'),
]


def make_append():
    path = os.path.join(RAW, 'append')
    if os.path.exists(path):
        os.remove(path)
    db = sqlite3.connect(path)
    db.execute('CREATE TABLE android_metadata (locale TEXT)')
    db.execute("INSERT INTO android_metadata VALUES ('zh_CN')")
    db.execute('CREATE TABLE citys (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, city_num TEXT)')
    db.executemany('INSERT INTO citys(name, city_num) VALUES (?, ?)', CITIES)
    db.execute('CREATE TABLE reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, typeString TEXT, state TEXT, '
               'title TEXT, content TEXT, timeLength TEXT, fileLength TEXT, exactDay TEXT, time TEXT, '
               'reminderDay TEXT, reminderTime TEXT, repeatFlag TEXT)')
    db.execute('PRAGMA user_version = 1')
    db.commit()
    db.execute('VACUUM')
    db.close()


def make_sound(name, freq, ms):
    rate = 8000
    with wave.open(os.path.join(RAW, name + '.wav'), 'wb') as w:
        w.setnchannels(1)
        w.setsampwidth(1)
        w.setframerate(rate)
        n = rate * ms // 1000
        w.writeframes(bytes(int(128 + 60 * math.sin(2 * math.pi * freq * i / rate)) for i in range(n)))


if __name__ == '__main__':
    make_append()
    for name, freq, ms in [('voice_start', 880, 120), ('voice_stop', 660, 120), ('voice_press', 1000, 60),
                           ('click_sound', 1200, 40), ('pop', 700, 60), ('system_callout', 990, 200),
                           ('crystal_valley', 520, 300), ('clock', 440, 400)]:
        make_sound(name, freq, ms)
