<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://tiles.apache.org/tags-tiles" prefix="tiles" %>
<%@ taglib uri="http://www.rentenor.org/jewel" prefix="j" %>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>Jewel</title>
<link rel="stylesheet" href="<j:url/>/webjars/jquery-ui/1.13.2/jquery-ui.min.css">
<link rel="stylesheet" href="<j:url/>/css/<j:outputText text="#{themeController.themeSelected}" onlyText="true"/>.css">
<script src="<j:url/>/webjars/jquery/3.7.1/jquery.min.js"></script>
<script src="<j:url/>/webjars/jquery-ui/1.13.2/jquery-ui.min.js"></script>
</head>
<body>
<div id="capcalera">
	<h1>Jewel</h1>
	<div class="opcions">
		<j:localeSelect id="idioma" />
		<a href="<j:url action="#{themeController.canviarTema}"><j:param name="theme" value="orange" /></j:url>">orange</a>
		<a href="<j:url action="#{themeController.canviarTema}"><j:param name="theme" value="blue" /></j:url>">blue</a>
	</div>
</div>
<ul id="menu">
	<li><j:commandLink action="#{principalController.index}" label="#{msgs['menu.inici']}" /></li>
	<li><j:commandLink action="#{departaments.cercarDepartaments}" label="#{msgs['menu.departaments']}" /></li>
	<li><j:commandLink action="#{empleats.cercarEmpleats}" label="#{msgs['menu.empleats']}" /></li>
	<li><j:commandLink action="#{projectes.cercarProjectes}" label="#{msgs['menu.projectes']}" /></li>
</ul>
<div id="contingut">
	<j:messages type="ALL" />
	<tiles:insertAttribute name="body" />
</div>
</body>
</html>
