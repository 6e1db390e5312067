package app.chat.data;

import app.entity.ChatMessage;

import java.util.List;

/**
 * DAO contract of the chat history (table ChatContentEntity). ChatContentDaoImpl implements it.
 */
public abstract class ChatContentDao {
    /**
     * The newest count messages, newest first.
     */
    public abstract List<ChatMessage> getLatestMessages(long count);
}
