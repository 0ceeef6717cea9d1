/*
 * Stand-in for the shop's chat server, which cannot be had here, on the served netty-socketio
 * server: POST /ajax/login gives a session cookie to a registered member, then the socket.io events
 * of the app's SocketDelegate run over one room per member and shop, with the shop's manager (as
 * the shop stand-in logged them in) seeing the rooms of their shop. It runs on port 5000 of the
 * shop stand-in's host, in-process beside it.
 */
package com.quasalix.standin;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

public class ChatServer {
    static final int PORT = 5000;
    private static final String COOKIE = "chat_session";
    private static final DateTimeFormatter DATETIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static ChatServer running;

    private final ShopServer shop;
    private final SocketIOServer io;
    private final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /**
     * Rooms by id: member_id, shop_id, messages, and the member ids who read each message.
     */
    public final Map<String, Map<String, Object>> rooms = new ConcurrentHashMap<>();
    /**
     * The socket events handled, in order.
     */
    public final List<String> events = java.util.Collections.synchronizedList(new ArrayList<>());
    private int nextMessage = 1;

    ChatServer(ShopServer shop) {
        this.shop = shop;
        Configuration config = new Configuration();
        config.setHostname(URI.create(shop.base).getHost());
        config.setPort(PORT);
        config.getSocketConfig().setReuseAddress(true);
        io = new SocketIOServer(config);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addAfter(HTTP_ENCODER, "login", new LoginHandler());
            }
        });
        io.addEventInterceptor((client, event, args, ack) -> events.add(event));
        io.addConnectListener(client -> {
            Integer member = member(client);
            if (member == null) client.disconnect();
            else client.set("member", member);
        });
        io.addEventListener("rooms:generate", Map.class, (client, data, ack) -> {
            int member = client.get("member");
            int shopId = ((Number) data.get("shop_id")).intValue();
            Map<String, Object> room = null;
            for (Map<String, Object> r : rooms.values()) {
                if (r.get("member_id").equals(member) && r.get("shop_id").equals(shopId)) room = r;
            }
            if (room == null) {
                room = new ConcurrentHashMap<>();
                room.put("id", "r" + (rooms.size() + 1));
                room.put("member_id", member);
                room.put("shop_id", shopId);
                room.put("messages", new ArrayList<Map<String, Object>>());
                room.put("read", new ConcurrentHashMap<String, Set<Integer>>());
                rooms.put((String) room.get("id"), room);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("id", room.get("id"));
            client.sendEvent("rooms:generate", answer);
        });
        io.addEventListener("room:join", String.class, (client, roomId, ack) -> {
            client.joinRoom(roomId);
            client.sendEvent("room:join:new");
        });
        io.addEventListener("room:messages:get", Map.class, (client, data, ack) -> {
            Map<String, Object> room = rooms.get(String.valueOf(data.get("room")));
            client.sendEvent("room:messages:new", room == null ? new ArrayList<>() : messages(room));
        });
        io.addEventListener("room:messages:new", Map.class, (client, data, ack) -> {
            Map<String, Object> room = rooms.get(String.valueOf(data.get("room")));
            if (room == null) return;
            int member = client.get("member");
            Map<String, Object> message = new LinkedHashMap<>();
            synchronized (this) {
                message.put("id", "m" + nextMessage++);
            }
            message.put("avatar", shop.avatarUrl(member));
            message.put("text", data.get("text"));
            message.put("date", LocalDateTime.now().format(DATETIME));
            message.put("user_id", member);
            messages(room).add(message);
            io.getRoomOperations((String) room.get("id")).sendEvent("room:messages:new", message);
        });
        io.addEventListener("room:message:read", Map.class, (client, data, ack) -> {
            Map<String, Object> room = rooms.get(String.valueOf(data.get("room")));
            if (room == null) return;
            read(room).computeIfAbsent(String.valueOf(data.get("message")), k -> ConcurrentHashMap.newKeySet())
                    .add((Integer) client.get("member"));
        });
        io.addEventListener("rooms:get", Object.class, (client, data, ack) -> {
            int member = client.get("member");
            Integer managed = shop.managedShop(member);
            if (managed == null) return;
            for (Map<String, Object> room : rooms.values()) {
                if (!room.get("shop_id").equals(managed)) continue;
                List<Map<String, Object>> messages = messages(room);
                int unread = 0;
                for (Map<String, Object> m : messages) {
                    Set<Integer> readBy = read(room).getOrDefault((String) m.get("id"), new HashSet<>());
                    if (!readBy.contains(member) && !m.get("user_id").equals(member)) unread++;
                }
                Map<String, Object> last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
                int roomMember = (Integer) room.get("member_id");
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", room.get("id"));
                row.put("name", shop.memberName(roomMember));
                row.put("avatar", shop.base + "/avatars/" + roomMember + ".png");
                row.put("message", last == null ? "" : last.get("text"));
                row.put("shop_id", room.get("shop_id"));
                row.put("unread_count", unread);
                if (last != null) row.put("lastActive", last.get("date"));
                client.sendEvent("rooms:new", row);
            }
        });
    }

    /**
     * The chat server of this process beside the shop stand-in, started on the first call.
     */
    public static synchronized ChatServer running(ShopServer shop) {
        if (running == null) {
            running = new ChatServer(shop);
            running.io.start();
        }
        return running;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> messages(Map<String, Object> room) {
        return (List<Map<String, Object>>) room.get("messages");
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Set<Integer>> read(Map<String, Object> room) {
        return (Map<String, Set<Integer>>) room.get("read");
    }

    private Integer member(SocketIOClient client) {
        String cookies = client.getHandshakeData().getHttpHeaders().get("Cookie");
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(COOKIE)) return sessions.get(pair[1].replace("\"", ""));
        }
        return null;
    }

    /**
     * POST /ajax/login: the password is the member's id, which must be registered with the shop.
     */
    private class LoginHandler extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            if (!(msg instanceof FullHttpRequest) || !((FullHttpRequest) msg).uri().startsWith("/ajax/login")) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            Map<String, String> form = ShopServer.parse(request.content().toString(StandardCharsets.UTF_8));
            request.release();
            Integer member = null;
            try {
                member = Integer.valueOf(form.get("password"));
            } catch (NumberFormatException ignored) {
                // Not a member id.
            }
            boolean registered;
            synchronized (shop) {
                registered = member != null && shop.members.containsKey(member);
            }
            FullHttpResponse response;
            if (registered) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, member);
                response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.OK,
                        Unpooled.copiedBuffer("{\"success\":true}", StandardCharsets.UTF_8));
                response.headers().set(HttpHeaderNames.SET_COOKIE, COOKIE + "=" + session + "; Path=/; Expires=Fri, 31 Dec 2100 23:59:59 GMT");
            } else {
                response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.FORBIDDEN,
                        Unpooled.copiedBuffer("{\"success\":false}", StandardCharsets.UTF_8));
            }
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json");
            response.headers().setInt(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
            ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
        }
    }
}
