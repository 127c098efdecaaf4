package com.torbelix.android.messaging

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** Message persistence table using Room ORM. */
@Entity(tableName = "tentamessaging", indices = [Index(value = ["name"], unique = true)])
class MessagingPropsEntity(
    @ColumnInfo(name = "_id") @PrimaryKey(autoGenerate = true) var id: Long,
    @ColumnInfo(name = "name") var name: String,
    @ColumnInfo(name = "value") var value: String?) {
  /**
   * Gives "[id]: name = value"; a null value prints as "null".
   */
  override fun toString(): String = "[${id}]: ${name}" + " = " + value
}
