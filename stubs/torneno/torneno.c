/*
 * Stand-in replacement for the native crypto core libuniffi_torneno, for tests and the Robolectric
 * host. Written from the Kotlin bindings (src/main/java/uniffi/torneno) and their callers; the
 * cryptography is libsodium's (Ed25519, X25519, XChaCha20-Poly1305, BLAKE2b, its KDF).
 * Buffers follow the bindings: big-endian, byte arrays and nested strings with a 4-byte length.
 * Formats chosen here:
 *   wire text   "\U0001F512" + base64url (no padding) of bytes + 4-byte BLAKE2b check
 *   bundle      CBOR array [1, 1, ik.ed25519, ik.x25519, spk.x25519, spk.sig, epoch, opk|null, nonce, name]
 *   header      CBOR array [1, 1, bob.ed25519, bob.x25519, ek, sessionId, confirmB, name|null]
 *   session msg CC C8 | 24-byte nonce (8-byte counter + 16 random) | XChaCha20-Poly1305 ciphertext
 *   frames      01 | UTF-8 text, or 02 | the bindings' sequence of MediaRef
 * Post-quantum and future (async) symbols answer with an error status. Build: build.sh <outdir>.
 */
#include <sodium.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct { int64_t cap, len; uint8_t *data; } RB;
typedef struct { int32_t len; uint8_t *data; } FB;
typedef struct { int8_t code; RB err; } St;
typedef struct { const uint8_t *p; size_t n; } Bs;
typedef struct { const uint8_t *p; size_t n; int bad; } R;
typedef struct { uint8_t *d; size_t n, cap; } W;

/* Objects behind handles; rc is the reference count that clone and free move. */
typedef struct { int rc; uint8_t sk[64], xs[32], xp[32]; } Id;
typedef struct { int rc; uint32_t id; uint8_t xs[32], xp[32], sc[64], sh[64]; } Spk;
typedef struct { int rc; uint32_t id; uint8_t xs[32], xp[32]; } Opk;
typedef struct { int rc; uint8_t tx[32], rx[32]; uint64_t ctr; } Ses;
#define OBJ(T, h) ((T *)(intptr_t)(h))

enum { E_LEN = 1, E_SUITE, E_VER, E_AEAD, E_SIG, E_DEC, E_INT };
static const char *MSG[] = {"", "invalid length", "unsupported suite", "unsupported version", "aead failed",
                            "signature failed", "decoding failed", "post-quantum and async calls are not supported"};
static const char LOCK[] = "\xF0\x9F\x94\x92";
#define B64 sodium_base64_VARIANT_URLSAFE_NO_PADDING
#define P(p, n) (const void *)(p), (size_t)(n)
#define L(s) P(s, sizeof s - 1)

__attribute__((constructor)) static void init(void) {
    if (sodium_init() < 0) abort();
}

static void put(W *w, const void *p, size_t k) {
    if (w->n + k > w->cap) w->d = realloc(w->d, w->cap = 2 * (w->n + k) + 16);
    if (k) memcpy(w->d + w->n, p, k);
    w->n += k;
}
static void u8(W *w, unsigned v) { uint8_t b = v; put(w, &b, 1); }
static void u32(W *w, uint32_t v) { uint8_t b[4] = {v >> 24, v >> 16, v >> 8, v}; put(w, b, 4); }
static void by(W *w, const void *p, size_t k) { u32(w, k); put(w, p, k); }

static const uint8_t *take(R *r, size_t k) {
    if (r->bad || k > r->n) { r->bad = 1; return NULL; }
    r->p += k; r->n -= k;
    return r->p - k;
}
static uint32_t rn(R *r, int k) {
    const uint8_t *q = take(r, k);
    uint32_t v = 0;
    for (int i = 0; q && i < k; i++) v = v << 8 | q[i];
    return v;
}
static Bs rb(R *r) { size_t k = rn(r, 4); Bs b = {take(r, k), 0}; b.n = b.p ? k : 0; return b; }
static int64_t r64(R *r) { uint64_t hi = rn(r, 4); return (int64_t)(hi << 32 | rn(r, 4)); }

static void fail(St *st, int e) {
    if (st->code) return;
    W w = {0};
    u32(&w, e); by(&w, MSG[e], strlen(MSG[e]));
    st->code = 1; st->err = (RB){w.cap, w.n, w.d};
}
static RB fin(W *w, St *st) {
    if (st->code) { free(w->d); return (RB){0}; }
    if (!w->d) w->d = malloc(w->cap = 1);
    return (RB){w->cap, w->n, w->d};
}
/* A top-level byte array argument. */
static Bs arg(RB a, St *st) {
    R r = {a.data, a.len};
    Bs b = rb(&r);
    if (r.bad || r.n) fail(st, E_DEC);
    return b;
}
static void H(uint8_t *o, size_t on, const uint8_t *k, size_t kn, int np, ...) {
    crypto_generichash_state s;
    va_list ap;
    va_start(ap, np);
    crypto_generichash_init(&s, k, kn, on);
    while (np--) {
        const void *p = va_arg(ap, const void *);
        crypto_generichash_update(&s, p, va_arg(ap, size_t));
    }
    va_end(ap);
    crypto_generichash_final(&s, o, on);
}

/* ---- buffers and handles ---- */
RB ffi_torneno_bindings_rustbuffer_alloc(int64_t n, St *st) { return (RB){n, n, calloc(1, n ? n : 1)}; }
void ffi_torneno_bindings_rustbuffer_free(RB b, St *st) { free(b.data); }
RB ffi_torneno_bindings_rustbuffer_from_bytes(FB f, St *st) { W w = {0}; put(&w, f.data, f.len); return fin(&w, st); }
RB ffi_torneno_bindings_rustbuffer_reserve(RB b, int64_t k, St *st) {
    if (b.len + k > b.cap) b.data = realloc(b.data, b.cap = b.len + k);
    return b;
}
static int64_t mk(size_t sz) { int *o = calloc(1, sz); *o = 1; return (intptr_t)o; }
static void rel(int64_t h) {
    int *o = OBJ(int, h);
    if (o && !__atomic_sub_fetch(o, 1, __ATOMIC_ACQ_REL)) free(o);
}
static void relopt(RB a) { R r = {a.data, a.len}; if (rn(&r, 1)) rel(r64(&r)); free(a.data); }
#define HANDLE(n) \
    int64_t uniffi_torneno_bindings_fn_clone_##n(int64_t h, St *st) { __atomic_add_fetch(OBJ(int, h), 1, __ATOMIC_RELAXED); return h; } \
    void uniffi_torneno_bindings_fn_free_##n(int64_t h, St *st) { rel(h); }
HANDLE(secretidentity) HANDLE(secretonetimeprekey) HANDLE(secretsignedprekey) HANDLE(session)

/* No export is async, so no future exists: poll wakes the caller at once and complete fails. */
#define FUT(s, T, Z) \
    void ffi_torneno_bindings_rust_future_poll_##s(int64_t h, void (*cb)(int64_t, int8_t), int64_t d) { cb(d, 0); } \
    void ffi_torneno_bindings_rust_future_cancel_##s(int64_t h) {} \
    void ffi_torneno_bindings_rust_future_free_##s(int64_t h) {} \
    T ffi_torneno_bindings_rust_future_complete_##s(int64_t h, St *st) { fail(st, E_INT); return Z; }
FUT(u8, uint8_t, 0) FUT(i8, int8_t, 0) FUT(u16, uint16_t, 0) FUT(i16, int16_t, 0) FUT(u32, uint32_t, 0)
FUT(i32, int32_t, 0) FUT(u64, uint64_t, 0) FUT(i64, int64_t, 0) FUT(f32, float, 0) FUT(f64, double, 0)
FUT(rust_buffer, RB, (RB){0}) FUT(void, void, )

/* ---- identity and prekeys ---- */
static int64_t newid(const uint8_t *seed, const uint8_t *xs) {
    int64_t h = mk(sizeof(Id));
    Id *i = OBJ(Id, h);
    uint8_t pk[32];
    if (seed) crypto_sign_seed_keypair(pk, i->sk, seed); else crypto_sign_keypair(pk, i->sk);
    if (xs) memcpy(i->xs, xs, 32); else randombytes_buf(i->xs, 32);
    crypto_scalarmult_base(i->xp, i->xs);
    return h;
}
int64_t uniffi_torneno_bindings_fn_constructor_secretidentity_new(St *st) { return newid(NULL, NULL); }
int64_t uniffi_torneno_bindings_fn_func_generate_secret_identity(St *st) { return newid(NULL, NULL); }
/* Local storage: 01 | Ed25519 seed | X25519 secret. */
int64_t uniffi_torneno_bindings_fn_constructor_secretidentity_from_local_storage(RB a, St *st) {
    Bs b = arg(a, st);
    int64_t h = 0;
    if (!st->code && (b.n != 65 || b.p[0] != 1)) fail(st, E_DEC);
    if (!st->code) h = newid(b.p + 1, b.p + 33);
    free(a.data);
    return h;
}
RB uniffi_torneno_bindings_fn_method_secretidentity_serialize_for_local_storage(int64_t h, St *st) {
    uint8_t s[65] = {1};
    W w = {0};
    crypto_sign_ed25519_sk_to_seed(s + 1, OBJ(Id, h)->sk);
    memcpy(s + 33, OBJ(Id, h)->xs, 32);
    by(&w, s, 65);
    rel(h);
    return fin(&w, st);
}
static void pubid(W *w, const Id *i) { by(w, i->xp, 32); by(w, i->sk + 32, 32); by(w, "", 0); by(w, "", 0); }
RB uniffi_torneno_bindings_fn_method_secretidentity_public_identity(int64_t h, St *st) {
    W w = {0};
    pubid(&w, OBJ(Id, h));
    rel(h);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_method_secretidentity_sign_ed25519_ik(int64_t h, RB a, St *st) {
    Bs m = arg(a, st);
    uint8_t sig[64];
    W w = {0};
    crypto_sign_detached(sig, NULL, m.p, m.n, OBJ(Id, h)->sk);
    by(&w, sig, 64);
    rel(h); free(a.data);
    return fin(&w, st);
}
/* What a signed prekey's signatures cover: a label, then the X25519 key ('c' classical, 'h' hybrid). */
static const uint8_t *spkmsg(uint8_t m[40], char c, const uint8_t *xp) {
    memcpy(m, "tn-spk-", 7); m[7] = c; memcpy(m + 8, xp, 32);
    return m;
}
int64_t uniffi_torneno_bindings_fn_constructor_secretsignedprekey_new(int64_t ih, int32_t id, St *st) {
    int64_t h = mk(sizeof(Spk));
    Spk *s = OBJ(Spk, h);
    uint8_t m[40];
    s->id = id;
    randombytes_buf(s->xs, 32);
    crypto_scalarmult_base(s->xp, s->xs);
    crypto_sign_detached(s->sc, NULL, spkmsg(m, 'c', s->xp), 40, OBJ(Id, ih)->sk);
    crypto_sign_detached(s->sh, NULL, spkmsg(m, 'h', s->xp), 40, OBJ(Id, ih)->sk);
    rel(ih);
    return h;
}
/* Serialized: 01 | key id | X25519 secret | classical signature | hybrid signature. */
RB uniffi_torneno_bindings_fn_method_secretsignedprekey_serialize(int64_t h, St *st) {
    Spk *s = OBJ(Spk, h);
    W w = {0};
    u32(&w, 165); u8(&w, 1); u32(&w, s->id); put(&w, s->xs, 32); put(&w, s->sc, 64); put(&w, s->sh, 64);
    rel(h);
    return fin(&w, st);
}
int64_t uniffi_torneno_bindings_fn_constructor_secretsignedprekey_from_serialized(RB a, St *st) {
    Bs b = arg(a, st);
    int64_t h = 0;
    if (!st->code && (b.n != 165 || b.p[0] != 1)) fail(st, E_DEC);
    if (!st->code) {
        Spk *s = OBJ(Spk, h = mk(sizeof(Spk)));
        R r = {b.p + 1, 4};
        s->id = rn(&r, 4);
        memcpy(s->xs, b.p + 5, 32); memcpy(s->sc, b.p + 37, 64); memcpy(s->sh, b.p + 101, 64);
        crypto_scalarmult_base(s->xp, s->xs);
    }
    free(a.data);
    return h;
}
RB uniffi_torneno_bindings_fn_method_secretsignedprekey_public_form(int64_t h, St *st) {
    Spk *s = OBJ(Spk, h);
    W w = {0};
    u32(&w, s->id); by(&w, s->xp, 32); by(&w, "", 0); by(&w, s->sh, 64); by(&w, s->sc, 64); by(&w, "", 0);
    rel(h);
    return fin(&w, st);
}
int64_t uniffi_torneno_bindings_fn_constructor_secretonetimeprekey_new(int32_t id, St *st) {
    int64_t h = mk(sizeof(Opk));
    Opk *o = OBJ(Opk, h);
    o->id = id;
    randombytes_buf(o->xs, 32);
    crypto_scalarmult_base(o->xp, o->xs);
    return h;
}
RB uniffi_torneno_bindings_fn_method_secretonetimeprekey_public_form(int64_t h, St *st) {
    W w = {0};
    u32(&w, OBJ(Opk, h)->id); by(&w, OBJ(Opk, h)->xp, 32); by(&w, "", 0);
    rel(h);
    return fin(&w, st);
}
/* The fingerprint covers the Ed25519 and X25519 keys only. */
RB uniffi_torneno_bindings_fn_func_fingerprint_of_public(RB a, St *st) {
    R r = {a.data, a.len};
    Bs x = rb(&r), ed = rb(&r);
    uint8_t v[32];
    char hex[65];
    W w = {0};
    if (r.bad || x.n != 32 || ed.n != 32) fail(st, E_LEN);
    H(v, 32, NULL, 0, 3, L("tn-fp"), P(ed.p, ed.n), P(x.p, x.n));
    by(&w, v, 32); by(&w, sodium_bin2hex(hex, 65, v, 32), 64);
    free(a.data);
    return fin(&w, st);
}

/* ---- wire text ---- */
static void wire(W *w, const uint8_t *p, size_t n) {
    uint8_t *t = malloc(n + 16);
    size_t m = sodium_base64_ENCODED_LEN(n + 4, B64);
    char *s = malloc(m);
    memcpy(t, p, n);
    H(t + n, 16, NULL, 0, 1, P(p, n));
    sodium_bin2base64(s, m, t, n + 4, B64);
    put(w, LOCK, 4); put(w, s, strlen(s));
    free(s); free(t);
}
/* Writes the wire's bytes as a byte array; 0 if s is not a whole, intact wire. */
static int unwire(W *w, const uint8_t *s, size_t n) {
    uint8_t *t = malloc(n + 1), c[16];
    size_t bl = 0;
    int ok = n >= 4 && !memcmp(s, LOCK, 4) && !sodium_base642bin(t, n, (const char *)s + 4, n - 4, NULL, &bl, NULL, B64) && bl >= 4;
    if (ok) { H(c, 16, NULL, 0, 1, P(t, bl - 4)); ok = !memcmp(c, t + bl - 4, 4); }
    if (ok) by(w, t, bl - 4);
    free(t);
    return ok;
}
RB uniffi_torneno_bindings_fn_func_encode_wire(RB a, St *st) {
    Bs b = arg(a, st);
    W w = {0};
    if (!st->code) wire(&w, b.p, b.n);
    free(a.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_func_decode_wire(RB a, St *st) {
    W w = {0};
    if (!unwire(&w, a.data, a.len)) fail(st, E_DEC);
    free(a.data);
    return fin(&w, st);
}

/* ---- frames ---- */
static int refs(R *r) {
    for (uint32_t k = rn(r, 4); k-- && !r->bad;) { take(r, 11); rb(r); }
    return !r->bad && !r->n;
}
RB uniffi_torneno_bindings_fn_func_encode_text_frame(RB a, St *st) {
    W w = {0};
    u32(&w, a.len + 1); u8(&w, 1); put(&w, a.data, a.len);
    free(a.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_func_encode_media_ref_frame(RB a, St *st) {
    R r = {a.data, a.len};
    W w = {0};
    if (!refs(&r)) fail(st, E_DEC);
    u32(&w, a.len + 1); u8(&w, 2); put(&w, a.data, a.len);
    free(a.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_func_decode_frame(RB a, St *st) {
    Bs b = arg(a, st);
    R r = {b.p + 1, b.n ? b.n - 1 : 0};
    W w = {0};
    if (b.n && b.p[0] == 1) { u32(&w, 1); by(&w, b.p + 1, b.n - 1); }
    else if (b.n && b.p[0] == 2 && refs(&r)) { u32(&w, 2); put(&w, b.p + 1, b.n - 1); }
    else fail(st, E_DEC);
    free(a.data);
    return fin(&w, st);
}

/* ---- bundle and header: the bindings' record <-> CBOR ----
 * Schema letters: v version and s suite (a byte, must be 1), u u32, K 32-byte key, G 64-byte
 * signature, B bytes, S text, O optional next item, [ ] array. */
static const char BUNDLE[] = "[vsKKKGuO[uK]BS]", HEADER[] = "[vsKKKBBOS]";
static void ch(W *w, int mj, uint32_t v) {
    mj <<= 5;
    if (v < 24) u8(w, mj | v);
    else if (v < 256) { u8(w, mj | 24); u8(w, v); }
    else if (v < 65536) { u8(w, mj | 25); u8(w, v >> 8); u8(w, v); }
    else { u8(w, mj | 26); u32(w, v); }
}
static uint32_t gh(R *r, int mj) {
    const uint8_t *q = take(r, 1);
    int ai = q ? *q & 31 : 0;
    if (!q || *q >> 5 != mj || ai > 26) { r->bad = 1; return 0; }
    return ai < 24 ? ai : rn(r, 1 << (ai - 24));
}
static const char *skip(const char *s) {
    if (*s == 'O') return skip(s + 1);
    if (*s++ != '[') return s;
    while (*s != ']') s = skip(s);
    return s + 1;
}
static const char *conv(const char *s, R *r, W *w, int dec, int *e) {
    char c = *s++;
    if (c == '[') {
        uint32_t n = 0;
        for (const char *t = s; *t != ']'; t = skip(t)) n++;
        if (!dec) ch(w, 4, n); else if (gh(r, 4) != n) r->bad = 1;
        while (*s != ']') s = conv(s, r, w, dec, e);
        return s + 1;
    }
    if (c == 'O') {
        int has = dec ? !(r->n && *r->p == 0xF6) : rn(r, 1);
        if (!has) { if (dec) take(r, 1); dec ? u8(w, 0) : u8(w, 0xF6); return skip(s); }
        if (dec) u8(w, 1);
        return conv(s, r, w, dec, e);
    }
    if (c == 'v' || c == 's' || c == 'u') {
        uint32_t v = dec ? gh(r, 0) : rn(r, c == 'u' ? 4 : 1);
        if (c != 'u' && v != 1 && !*e) *e = c == 'v' ? E_VER : E_SUITE;
        if (!dec) ch(w, 0, v); else if (c == 'u') u32(w, v); else u8(w, v);
        return s;
    }
    Bs b = {0};
    if (dec) { uint32_t n = gh(r, c == 'S' ? 3 : 2); b.p = take(r, n); b.n = b.p ? n : 0; }
    else b = rb(r);
    if (((c == 'K' && b.n != 32) || (c == 'G' && b.n != 64)) && !*e) *e = E_LEN;
    if (dec) by(w, b.p, b.n); else { ch(w, c == 'S' ? 3 : 2, b.n); put(w, b.p, b.n); }
    return s;
}
/* 0 if the record or CBOR in r fits the schema, else the error. */
static int check(const char *sch, R r, W *w, int dec) {
    int e = 0;
    conv(sch, &r, w, dec, &e);
    return r.bad || r.n ? E_DEC : e;
}
static RB codec(RB a, St *st, const char *sch, int dec) {
    R r = {a.data, a.len};
    W w = {0}, x = {0};
    int e = 0;
    if (dec) { Bs b = rb(&r); r = (R){b.p, b.n, r.bad || r.n}; }
    if ((e = check(sch, r, &w, dec))) fail(st, e);
    if (!dec) { by(&x, w.d, w.n); free(w.d); w = x; }
    free(a.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_func_encode_classical_bundle(RB a, St *st) { return codec(a, st, BUNDLE, 0); }
RB uniffi_torneno_bindings_fn_func_decode_classical_bundle(RB a, St *st) { return codec(a, st, BUNDLE, 1); }
RB uniffi_torneno_bindings_fn_func_encode_classical_header(RB a, St *st) { return codec(a, st, HEADER, 0); }
RB uniffi_torneno_bindings_fn_func_decode_classical_header(RB a, St *st) { return codec(a, st, HEADER, 1); }

/* ---- classical handshake ----
 * transcript = BLAKE2b(label, A's ed25519, A's x25519, A's spk, B's ed25519, B's x25519, ek, nonce)
 * srk = BLAKE2b keyed by the transcript over the DH results (B ik/A spk, ek/A ik, ek/A spk, ek/A opk). */
static void kdf(uint8_t srk[32], uint8_t tr[32], const uint8_t *aed, const uint8_t *ax, const uint8_t *sx,
                const uint8_t *bed, const uint8_t *bx, const uint8_t *ek, Bs nonce, const uint8_t *dh, int ndh) {
    H(tr, 32, NULL, 0, 8, L("tn-transcript"), P(aed, 32), P(ax, 32), P(sx, 32), P(bed, 32), P(bx, 32), P(ek, 32),
      P(nonce.p, nonce.n));
    H(srk, 32, tr, 32, 1, P(dh, 32 * ndh));
}
RB uniffi_torneno_bindings_fn_func_derive_initiator_classical(int64_t ih, RB a, St *st) {
    Id *i = OBJ(Id, ih);
    R r = {a.data, a.len};
    W w = {0};
    int e = check(BUNDLE, r, &w, 0);
    w.n = 0;
    take(&r, 2);
    Bs ed = rb(&r), x = rb(&r), sx = rb(&r), sig = rb(&r), ox = {0}, nonce;
    uint8_t m[40], es[32], ep[32], dh[128], srk[32], tr[32];
    take(&r, 4);
    if (rn(&r, 1)) { take(&r, 4); ox = rb(&r); }
    nonce = rb(&r);
    if (e) fail(st, e);
    else if (crypto_sign_verify_detached(sig.p, spkmsg(m, 'c', sx.p), 40, ed.p)) fail(st, E_SIG);
    else if (crypto_box_keypair(ep, es) | crypto_scalarmult(dh, i->xs, sx.p) | crypto_scalarmult(dh + 32, es, x.p) |
             crypto_scalarmult(dh + 64, es, sx.p) | (ox.p && crypto_scalarmult(dh + 96, es, ox.p))) fail(st, E_DEC);
    else {
        kdf(srk, tr, ed.p, x.p, sx.p, i->sk + 32, i->xp, ep, nonce, dh, ox.p ? 4 : 3);
        by(&w, srk, 32); pubid(&w, i); by(&w, ep, 32); by(&w, es, 32); by(&w, tr, 32);
    }
    rel(ih); free(a.data);
    return fin(&w, st);
}
/* counter is not used by the classical suite. */
RB uniffi_torneno_bindings_fn_func_derive_responder_classical(int64_t ih, int64_t sh, RB opk, RB bik, RB ek, RB ctr,
                                                              RB nonce, St *st) {
    Id *i = OBJ(Id, ih);
    Spk *s = OBJ(Spk, sh);
    R o = {opk.data, opk.len}, b = {bik.data, bik.len};
    Opk *op = rn(&o, 1) ? OBJ(Opk, r64(&o)) : NULL;
    Bs bed = rb(&b), bx = rb(&b), e = arg(ek, st), n = arg(nonce, st);
    uint8_t dh[128], srk[32], tr[32];
    W w = {0};
    if (b.bad || b.n || bed.n != 32 || bx.n != 32 || e.n != 32) fail(st, E_LEN);
    if (!st->code && (crypto_scalarmult(dh, s->xs, bx.p) | crypto_scalarmult(dh + 32, i->xs, e.p) |
                      crypto_scalarmult(dh + 64, s->xs, e.p) | (op && crypto_scalarmult(dh + 96, op->xs, e.p)))) fail(st, E_DEC);
    if (!st->code) {
        kdf(srk, tr, i->sk + 32, i->xp, s->xp, bed.p, bx.p, e.p, n, dh, op ? 4 : 3);
        by(&w, srk, 32); by(&w, tr, 32);
    }
    rel(ih); rel(sh); relopt(opk);
    free(bik.data); free(ek.data); free(ctr.data); free(nonce.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_func_derive_initiator_handshake(int64_t ih, RB a, St *st) {
    rel(ih); free(a.data); fail(st, E_INT);
    return (RB){0};
}
RB uniffi_torneno_bindings_fn_func_derive_responder_handshake(int64_t ih, int64_t sh, RB opk, RB a, RB b, RB c,
                                                              RB d, RB e, RB f, RB g, St *st) {
    rel(ih); rel(sh); relopt(opk);
    free(a.data); free(b.data); free(c.data); free(d.data); free(e.data); free(f.data); free(g.data);
    fail(st, E_INT);
    return (RB){0};
}
/* The tag is BLAKE2b keyed by srk over the role byte and the transcript. */
static int tag(uint8_t t[32], RB srk, RB tr, int8_t role, St *st) {
    Bs k = arg(srk, st), m = arg(tr, st);
    if (!st->code && (k.n < 16 || k.n > 64)) fail(st, E_LEN);
    if (!st->code) H(t, 32, k.p, k.n, 3, L("tn-confirm"), P(&role, 1), P(m.p, m.n));
    free(srk.data); free(tr.data);
    return !st->code;
}
RB uniffi_torneno_bindings_fn_func_compute_confirm_tag(RB srk, RB tr, int8_t role, St *st) {
    uint8_t t[32];
    W w = {0};
    if (tag(t, srk, tr, role, st)) by(&w, t, 32);
    return fin(&w, st);
}
int8_t uniffi_torneno_bindings_fn_func_verify_confirm_tag(RB srk, RB tr, int8_t role, RB tg, St *st) {
    uint8_t t[32];
    Bs g = arg(tg, st);
    int ok = tag(t, srk, tr, role, st) && g.n == 32 && !sodium_memcmp(t, g.p, 32);
    free(tg.data);
    return ok;
}
int8_t uniffi_torneno_bindings_fn_func_confirm_who_initiator(St *st) { return 1; }
int8_t uniffi_torneno_bindings_fn_func_confirm_who_responder(St *st) { return 2; }
/* Eight emoji from the animal block U+1F400..U+1F43E, picked by a hash of the secret. */
RB uniffi_torneno_bindings_fn_func_derive_safety_emoji(RB a, St *st) {
    Bs s = arg(a, st);
    uint8_t h[16];
    W w = {0};
    H(h, 16, NULL, 0, 2, L("tn-emoji"), P(s.p, s.n));
    u32(&w, 8);
    for (int i = 0; i < 8; i++) {
        uint32_t c = 0x1F400 + h[i] % 63;
        uint8_t e[4] = {0xF0 | c >> 18, 0x80 | (c >> 12 & 63), 0x80 | (c >> 6 & 63), 0x80 | (c & 63)};
        by(&w, e, 4);
    }
    free(a.data);
    return fin(&w, st);
}

/* ---- sessions: one key per direction, from srk, the session id and B's ephemeral key ---- */
static int64_t session(RB srk, RB sid, const uint8_t *ek, int initiator, St *st) {
    Bs k = arg(srk, st), id = arg(sid, st);
    int64_t h = 0;
    if (!st->code && k.n != 32) fail(st, E_LEN);
    if (!st->code) {
        Ses *s = OBJ(Ses, h = mk(sizeof(Ses)));
        H(initiator ? s->tx : s->rx, 32, k.p, 32, 3, L("tn-i2r"), P(id.p, id.n), P(ek, 32));
        H(initiator ? s->rx : s->tx, 32, k.p, 32, 3, L("tn-r2i"), P(id.p, id.n), P(ek, 32));
    }
    free(srk.data); free(sid.data);
    return h;
}
int64_t uniffi_torneno_bindings_fn_constructor_session_initiator_after_handshake_classical(RB srk, RB sid, RB aix, RB es,
                                                                                          St *st) {
    Bs x = arg(aix, st), e = arg(es, st);
    uint8_t ep[32];
    if (!st->code && (x.n != 32 || e.n != 32)) fail(st, E_LEN);
    if (!st->code) crypto_scalarmult_base(ep, e.p);
    free(aix.data); free(es.data);
    return st->code ? (free(srk.data), free(sid.data), 0) : session(srk, sid, ep, 1, st);
}
int64_t uniffi_torneno_bindings_fn_constructor_session_responder_after_handshake_classical(RB srk, RB sid, RB ek, St *st) {
    Bs e = arg(ek, st);
    uint8_t ep[32] = {0};
    if (!st->code && e.n != 32) fail(st, E_LEN);
    if (!st->code) memcpy(ep, e.p, 32);
    free(ek.data);
    return st->code ? (free(srk.data), free(sid.data), 0) : session(srk, sid, ep, 0, st);
}
int64_t uniffi_torneno_bindings_fn_constructor_session_initiator_after_handshake(RB a, RB b, RB c, RB d, RB e, St *st) {
    free(a.data); free(b.data); free(c.data); free(d.data); free(e.data); fail(st, E_INT);
    return 0;
}
int64_t uniffi_torneno_bindings_fn_constructor_session_responder_after_handshake(RB a, RB b, RB c, St *st) {
    free(a.data); free(b.data); free(c.data); fail(st, E_INT);
    return 0;
}
/* State: 01 | send key | receive key | 8-byte send counter. */
RB uniffi_torneno_bindings_fn_method_session_serialize_state(int64_t h, St *st) {
    Ses *s = OBJ(Ses, h);
    uint64_t c = __atomic_load_n(&s->ctr, __ATOMIC_RELAXED);
    W w = {0};
    u32(&w, 73); u8(&w, 1); put(&w, s->tx, 32); put(&w, s->rx, 32); u32(&w, c >> 32); u32(&w, c);
    rel(h);
    return fin(&w, st);
}
int64_t uniffi_torneno_bindings_fn_constructor_session_from_serialized_state(RB a, St *st) {
    Bs b = arg(a, st);
    int64_t h = 0;
    if (!st->code && (b.n != 73 || b.p[0] != 1)) fail(st, E_DEC);
    if (!st->code) {
        Ses *s = OBJ(Ses, h = mk(sizeof(Ses)));
        R r = {b.p + 65, 8};
        memcpy(s->tx, b.p + 1, 32); memcpy(s->rx, b.p + 33, 32);
        s->ctr = (uint64_t)r64(&r);
    }
    free(a.data);
    return h;
}
/* Seals m into a new buffer of *n bytes: CC C8 | nonce | ciphertext. */
static uint8_t *seal(Ses *s, Bs m, size_t *n) {
    uint64_t c = __atomic_fetch_add(&s->ctr, 1, __ATOMIC_RELAXED);
    uint8_t *o = malloc(*n = 42 + m.n);
    o[0] = 0xCC; o[1] = 0xC8;
    for (int i = 0; i < 8; i++) o[2 + i] = c >> (56 - 8 * i);
    randombytes_buf(o + 10, 16);
    crypto_aead_xchacha20poly1305_ietf_encrypt(o + 26, NULL, m.p, m.n, o, 2, NULL, o + 2, s->tx);
    return o;
}
static void open_(W *w, Ses *s, const uint8_t *p, size_t n, St *st) {
    uint8_t *o = malloc(n + 1);
    unsigned long long k = 0;
    if (n < 42 || p[0] != 0xCC || p[1] != 0xC8) fail(st, E_DEC);
    else if (crypto_aead_xchacha20poly1305_ietf_decrypt(o, &k, NULL, p + 26, n - 26, p, 2, p + 2, s->rx)) fail(st, E_AEAD);
    else by(w, o, k);
    free(o);
}
static RB encrypt(int64_t h, RB a, int text, St *st) {
    Bs m = arg(a, st);
    W w = {0};
    size_t n;
    if (!st->code) {
        uint8_t *o = seal(OBJ(Ses, h), m, &n);
        if (text) wire(&w, o, n); else by(&w, o, n);
        free(o);
    }
    rel(h); free(a.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_method_session_encrypt(int64_t h, RB a, St *st) { return encrypt(h, a, 1, st); }
RB uniffi_torneno_bindings_fn_method_session_encrypt_to_bytes(int64_t h, RB a, St *st) { return encrypt(h, a, 0, st); }
RB uniffi_torneno_bindings_fn_method_session_decrypt_from_bytes(int64_t h, RB a, St *st) {
    Bs b = arg(a, st);
    W w = {0};
    if (!st->code) open_(&w, OBJ(Ses, h), b.p, b.n, st);
    rel(h); free(a.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_method_session_decrypt(int64_t h, RB a, St *st) {
    W w = {0}, t = {0};
    if (!unwire(&t, a.data, a.len)) fail(st, E_DEC);
    else open_(&w, OBJ(Ses, h), t.d + 4, t.n - 4, st);
    free(t.d); rel(h); free(a.data);
    return fin(&w, st);
}

/* ---- media blobs: id, key and nonce all follow from the 32-byte blob secret ---- */
static int material(Bs sec, uint8_t id[16], uint8_t key[32], uint8_t nonce[24], St *st) {
    if (st->code || sec.n != 32) { fail(st, E_LEN); return 0; }
    crypto_kdf_derive_from_key(id, 16, 1, "tornblob", sec.p);
    crypto_kdf_derive_from_key(key, 32, 2, "tornblob", sec.p);
    crypto_kdf_derive_from_key(nonce, 24, 3, "tornblob", sec.p);
    return 1;
}
/* The blob id as text: base64url, so it fits a URL path. */
static void blobid(W *w, const uint8_t id[16], int nested) {
    char s[sodium_base64_ENCODED_LEN(16, B64)];
    sodium_bin2base64(s, sizeof s, id, 16, B64);
    if (nested) u32(w, strlen(s));
    put(w, s, strlen(s));
}
RB uniffi_torneno_bindings_fn_func_derive_blob_material(RB a, St *st) {
    uint8_t id[16], key[32], nonce[24];
    W w = {0};
    if (material(arg(a, st), id, key, nonce, st)) { by(&w, id, 16); by(&w, key, 32); by(&w, nonce, 24); }
    free(a.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_func_media_blob_id(RB a, St *st) {
    uint8_t id[16], key[32], nonce[24];
    W w = {0};
    if (material(arg(a, st), id, key, nonce, st)) blobid(&w, id, 0);
    free(a.data);
    return fin(&w, st);
}
/* With pad set, the plaintext is padded (ISO/IEC 7816-4) to a power of two of at least 256 bytes. */
RB uniffi_torneno_bindings_fn_func_encrypt_media_blob(RB a, int8_t pad, St *st) {
    Bs m = arg(a, st);
    uint8_t sec[32], id[16], key[32], nonce[24];
    size_t n = m.n, cap = 256;
    W w = {0};
    randombytes_buf(sec, 32);
    if (material((Bs){sec, 32}, id, key, nonce, st)) {
        while (pad && cap < n + 1) cap *= 2;
        uint8_t *t = malloc(n + cap + 16);
        memcpy(t, m.p, n);
        if (pad) sodium_pad(&n, t, n, cap, cap);
        crypto_aead_xchacha20poly1305_ietf_encrypt(t, NULL, t, n, NULL, 0, NULL, nonce, key);
        by(&w, sec, 32); by(&w, t, n + 16); blobid(&w, id, 1);
        free(t);
    }
    free(a.data);
    return fin(&w, st);
}
RB uniffi_torneno_bindings_fn_func_decrypt_media_blob(RB a, RB s, int8_t pad, St *st) {
    Bs b = arg(a, st);
    uint8_t id[16], key[32], nonce[24], *t = malloc(b.n + 1);
    size_t n = b.n > 16 ? b.n - 16 : 0;
    W w = {0};
    if (material(arg(s, st), id, key, nonce, st)) {
        if (b.n < 16 || crypto_aead_xchacha20poly1305_ietf_decrypt(t, NULL, NULL, b.p, b.n, NULL, 0, nonce, key)) fail(st, E_AEAD);
        else if (pad && sodium_unpad(&n, t, n, n)) fail(st, E_DEC);
        else by(&w, t, n);
    }
    free(t); free(a.data); free(s.data);
    return fin(&w, st);
}

/* ---- signed config: Ed25519 under the key built in (CONFIG_PUB_HEX, from config-test-key.pub) ---- */
int8_t uniffi_torneno_bindings_fn_func_verify_signed_config(RB a, RB s, St *st) {
    Bs p = arg(a, st), g = arg(s, st);
    uint8_t pk[32];
    int ok = !st->code && g.n == 64 && !sodium_hex2bin(pk, 32, CONFIG_PUB_HEX, 64, NULL, NULL, NULL) &&
             !crypto_sign_verify_detached(g.p, p.p, p.n, pk);
    free(a.data); free(s.data);
    return ok;
}
