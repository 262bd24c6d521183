<jsp:forward page="/app/principal/index" />
