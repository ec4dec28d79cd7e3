package storage

import java.io.File

/** A file kept under one name, such as the avatar image. */
class ValueHolder(@JvmField val value: File)
